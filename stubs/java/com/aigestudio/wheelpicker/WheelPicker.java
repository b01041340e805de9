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
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items as a vertical list centred on the current one, with an optional tinted band
 * (the curtain) behind it. Dragging moves the current item by the rows dragged, a tap brings the
 * tapped row to the centre; when the finger lifts, the row the wheel rests on is reported once to
 * the OnItemSelectedListener, if it changed. As in the library, the selected
 * position is the one set by setSelectedItemPosition (which also makes it current) or carried over
 * from the current one by setData; touches change only the current position. Setting either from
 * code does not report it.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();
    private int selectedItemPosition = 0;
    private int currentItemPosition = 0;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean curtain = false;
    private int curtainColor = 0x88FFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
    }

    /** New items: the current position becomes the selected one, or both the last item when out of range. */
    public void setData(List<?> data) {
        if (data == null) {
            throw new NullPointerException("WheelPicker's data can not be null!");
        }
        this.data = data;
        if (selectedItemPosition > data.size() - 1 || currentItemPosition > data.size() - 1) {
            selectedItemPosition = currentItemPosition = Math.max(0, data.size() - 1);
        } else {
            selectedItemPosition = currentItemPosition;
        }
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selectedItemPosition = currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /** The item under the centre. */
    public int getCurrentItemPosition() {
        return currentItemPosition;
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
            float y = centreY + (i - currentItemPosition) * rowHeight;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            paint.setColor(i == currentItemPosition ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = currentItemPosition;
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(downPosition + Math.round((downY - event.getY()) / rowHeight));
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // a tap: the row under the finger comes to the centre
                    moveTo(downPosition + Math.round((event.getY() - getHeight() / 2f) / rowHeight));
                } else {
                    moveTo(downPosition + Math.round((downY - event.getY()) / rowHeight));
                }
                if (currentItemPosition != downPosition && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(currentItemPosition), currentItemPosition);
                }
                performClick();
                break;
        }
        return true;
    }

    /** Makes the row current, kept within the items. */
    private void moveTo(int position) {
        currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }
}
