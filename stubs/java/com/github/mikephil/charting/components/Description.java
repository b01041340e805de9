// Stand-in for MPAndroidChart's Description, written for this project from its callers
// (HomeScreen and AnalyticsFragment); LineChart reads it back to draw it.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A line of text the chart draws in its bottom-right corner while it shows data.
 */
public class Description {
    private String text = "Description Label";
    private Paint.Align textAlign = Paint.Align.RIGHT;
    private int textColor = Color.BLACK;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextAlign(Paint.Align align) {
        this.textAlign = align;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
