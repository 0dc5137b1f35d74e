/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (not served by Maven
 * Central). The value axis of a LineChart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
