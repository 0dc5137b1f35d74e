/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (not served by Maven
 * Central). The x axis of a LineChart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
