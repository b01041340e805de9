// Stand-in for MPAndroidChart's Entry, written for this project from its callers
// (parseQueryReturns builds the trend points with new Entry(x, y)).
package com.github.mikephil.charting.data;

/**
 * One point of a chart: x (here Unix seconds) and y (a count).
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
