// Stand-in for MPAndroidChart's AxisBase, written for this project from its callers
// (HomeScreen, AnalyticsFragment and dateAxisRenderer); LineChart reads the settings back to draw.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Settings shared by the x and y axes of a LineChart.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean customAxisMin = false;
    private float axisMinimum = 0f;
    private ValueFormatter valueFormatter = new ValueFormatter() { };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /**
     * count is kept between 2 and 25, as the library does. force places exactly count labels
     * evenly from the lowest to the highest value; otherwise the chart uses count as a most.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** Fixes the lower end of the axis; without it the axis starts at the lowest value. */
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** A null formatter puts the default one back. */
    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = (f == null) ? new ValueFormatter() { } : f;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
