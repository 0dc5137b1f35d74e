/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (not served by Maven
 * Central). The range of an axis (taken from the data unless set), its label count and grid lines.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private Float min, max;
    private int labelCount = 6;
    private boolean drawGridLines = true;

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    /** The set minimum, or dataMin when none was set. */
    public float getAxisMinimum(float dataMin) {
        return min != null ? min : dataMin;
    }

    /** The set maximum, or dataMax when none was set. */
    public float getAxisMaximum(float dataMax) {
        return max != null ? max : dataMax;
    }

    /** Number of divisions, kept within 2..25. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
