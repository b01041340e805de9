// Stand-in for MPAndroidChart's ValueFormatter, written for this project from its callers
// (dateAxisRenderer overrides getAxisLabel; the chart asks its axes' formatters for labels).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an axis value into the label drawn for it. Subclasses override what they need.
 */
public abstract class ValueFormatter {

    /** Label for an axis value; by default the same text as getFormattedValue. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
