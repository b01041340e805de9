// Stand-in for AigeStudio's WheelPicker, written for this project from its callers
// (List_Product and its layout activity_list__product).
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items as a vertical list centred on the selected one, with an optional tinted band
 * (the curtain) behind it. A touch released above or below the centre row moves the selection one
 * item up or down and reports the new item to the OnItemSelectedListener. Setting the selection
 * from code does not report it.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();
    private int selectedItemPosition = 0;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean curtain = false;
    private int curtainColor = 0x88FFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
    }

    /** New items keep the selected position when it is still in range, else the last item. */
    public void setData(List<?> data) {
        if (data == null) {
            throw new NullPointerException("WheelPicker's data can not be null!");
        }
        this.data = data;
        if (selectedItemPosition > data.size() - 1) {
            selectedItemPosition = Math.max(0, data.size() - 1);
        }
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Text size in pixels. */
    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setCurtain(boolean hasCurtain) {
        curtain = hasCurtain;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * 1.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = itemHeight();
        float centreY = getHeight() / 2f;
        if (curtain) {
            paint.setColor(curtainColor);
            canvas.drawRect(0, centreY - rowHeight / 2, getWidth(), centreY + rowHeight / 2, paint);
        }
        for (int i = 0; i < data.size(); i++) {
            float y = centreY + (i - selectedItemPosition) * rowHeight;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            paint.setColor(i == selectedItemPosition ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float centreY = getHeight() / 2f;
            float half = itemHeight() / 2;
            int position = selectedItemPosition;
            if (event.getY() < centreY - half) {
                position--;
            } else if (event.getY() > centreY + half) {
                position++;
            }
            if (position != selectedItemPosition && position >= 0 && position < data.size()) {
                selectedItemPosition = position;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(position), position);
                }
            }
            performClick();
        }
        return true;
    }
}
