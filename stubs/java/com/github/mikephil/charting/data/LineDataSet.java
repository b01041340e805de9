// Stand-in for MPAndroidChart's LineDataSet, written for this project from its callers
// (HomeScreen and AnalyticsFragment); LineChart reads the entries and colours back to draw.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries drawn as one line, with the line's and the point circles' colours.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);

    /** A null list gives an empty set. */
    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = (yVals == null) ? new ArrayList<Entry>() : yVals;
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Every point's circle gets this one colour. */
    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor(int index) {
        return circleColor;
    }
}
