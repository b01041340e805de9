// Stand-in for MPAndroidChart's XAxis, written for this project from its callers
// (HomeScreen and AnalyticsFragment call setPosition(XAxisPosition.BOTTOM)).
package com.github.mikephil.charting.components;

/**
 * The chart's x-axis; its labels go above the plot (the library's default) or below it.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
