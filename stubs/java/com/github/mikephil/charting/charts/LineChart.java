// Stand-in for MPAndroidChart's LineChart, written for this project from its callers
// (HomeScreen and AnalyticsFragment; the layouts fragment_home_screen and fragment_analytics).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each data set of its LineData as a polyline with a circle on every point, with x-axis
 * labels from the x-axis's ValueFormatter, y-axis labels on the enabled sides, optional grid lines,
 * a legend and the description. With no data it draws only the no-data text.
 */
public class LineChart extends View {
    /**
     * MPAndroidChart's charts respond to drag and pinch-zoom by default. This stub has no touch
     * handling, so the chart always shows the whole range of the data.
     */
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The chart keeps the given data; invalidate() redraws it. */
    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description desc) {
        this.description = desc;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 10 * density;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(density);

        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        // Value ranges over all entries; a custom y minimum replaces the lowest value.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // Only the left axis's custom minimum is read, and the right-axis labels reuse the left
        // axis's range. In MPAndroidChart, a minimum set on the right axis applies to that axis.
        // The library also adds space above the highest value, by default ten percent of the
        // range, which this stub leaves out.
        if (axisLeft.isAxisMinCustom()) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // The plot area leaves room for the labels around it and the legend below.
        float pad = 4 * density;
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad - textSize - pad;
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float yLabelWidth = paint.measureText(axisLeft.getValueFormatter().getAxisLabel(yMax, axisLeft)) + pad;
        if (leftLabels) left += yLabelWidth;
        if (rightLabels) right -= yLabelWidth;
        if (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= textSize + pad;
        if (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP) top += textSize + pad;
        if (leftLabels || rightLabels) top += textSize / 2;
        if (xLabels) {
            // the first and last x labels are centred on the plot's edges and must fit beside them
            float halfLabel = paint.measureText(xAxis.getValueFormatter().getAxisLabel(xMax, xAxis)) / 2;
            left = Math.max(left, getPaddingLeft() + halfLabel);
            right = Math.min(right, getWidth() - getPaddingRight() - halfLabel);
        }

        // y-axis labels and horizontal grid lines
        int yCount = axisLeft.getLabelCount();
        for (int i = 0; i < yCount; i++) {
            // Here the labels are spread evenly from yMin to yMax, so with yMin 0, yMax 7 and 3
            // labels they read 0, 3.5 and 7. MPAndroidChart rounds its label step to a significant
            // figure, so the library's labels can fall on other values.
            float value = yMin + (yMax - yMin) * i / (yCount - 1);
            float y = bottom - (bottom - top) * i / (yCount - 1);
            paint.setColor(Color.GRAY);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(Color.BLACK);
            if (leftLabels) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(value, axisLeft), left - pad, y + textSize / 3, paint);
            }
            if (rightLabels) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getValueFormatter().getAxisLabel(value, axisRight), right + pad, y + textSize / 3, paint);
            }
        }

        // x-axis labels and vertical grid lines, evenly spread from the lowest to the highest x
        int xCount = xAxis.getLabelCount();
        if (!xAxis.isForceLabelsEnabled()) {
            xCount = Math.min(xCount, Math.max(2, data.getDataSetByIndex(0).getEntryCount()));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xCount; i++) {
            float value = xMin + (xMax - xMin) * i / (xCount - 1);
            float x = left + (right - left) * i / (xCount - 1);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xLabels) {
                paint.setColor(Color.BLACK);
                float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + pad + textSize : top - pad;
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(value, xAxis), x, y, paint);
            }
        }
        paint.setColor(Color.BLACK);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // each data set as a line through its points, a circle on each point, and a legend entry
        float legendX = left;
        float legendY = getHeight() - getPaddingBottom() - pad;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            float prevX = 0, prevY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor());
                if (i > 0) {
                    canvas.drawLine(prevX, prevY, x, y, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, 4 * density, paint);
                prevX = x;
                prevY = y;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(legendX, legendY - textSize, legendX + textSize, legendY, paint);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.LEFT);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, legendX + textSize + pad, legendY, paint);
            legendX += textSize + 2 * pad + paint.measureText(label);
        }

        // the description, in the bottom-right corner
        if (description != null && description.getText() != null) {
            paint.setColor(description.getTextColor());
            paint.setTextAlign(description.getTextAlign());
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - pad, legendY, paint);
        }
    }
}
