/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (not served by Maven
 * Central). The points of one line, drawn in order, with its label and colour.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    private int color = 0xFF000000;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public boolean addEntry(Entry e) {
        return values.add(e);
    }

    public List<Entry> getValues() {
        return values;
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
}
