// Stand-in for MPAndroidChart's YAxis, written for this project from its callers
// (LineChart.getAxisLeft()/getAxisRight() in HomeScreen and AnalyticsFragment).
package com.github.mikephil.charting.components;

/**
 * A value axis of the chart, drawn on the left or the right side. All its settings come from
 * AxisBase.
 */
public class YAxis extends AxisBase {
}
