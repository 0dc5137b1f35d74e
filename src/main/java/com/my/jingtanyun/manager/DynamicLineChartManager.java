/*
 * Drives one MPAndroidChart LineChart with a single line. The constructor creates an empty data
 * set, attaches it to the chart, and keeps it so that later points are appended to that same set.
 * Each change to the data or an axis ends with invalidate so the chart redraws. Axis ranges and
 * label counts are fixed by the caller, not taken from the data.
 */
package com.my.jingtanyun.manager;

import android.content.Context;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态折线图：一条曲线，数据逐点追加。
 * 静探图 x 为深度、y 为读数（setLineChartRotate 后深度竖直向下）；十字板图 x 为扭角、y 为剪切强度。
 */
public class DynamicLineChartManager {
    private LineChart lineChart;
    private LineDataSet lineDataSet;

    public DynamicLineChartManager(LineChart lineChart, String name, int color) {
        this.lineChart = lineChart;
        lineDataSet = new LineDataSet(new ArrayList<Entry>(), name);
        lineDataSet.setColor(color);
        lineChart.setData(new LineData(lineDataSet));
    }

    /** y 轴 0..max，count 格 */
    public void setYAxis(float max, int count) {
        // The lower bound is fixed at 0.
        setYAxis(max, 0f, count);
    }

    /**
     * min must be below max for a usable range; the label count is the number of axis labels
     * spread over that range.
     */
    public void setYAxis(float max, float min, int count) {
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setAxisMaximum(max);
        yAxis.setAxisMinimum(min);
        yAxis.setLabelCount(count);
        lineChart.invalidate();
    }

    public void setXAxisData(float min, float max, int count) {
        lineChart.getXAxis().setAxisMinimum(min);
        lineChart.getXAxis().setAxisMaximum(max);
        lineChart.getXAxis().setLabelCount(count);
        lineChart.invalidate();
    }

    /** 点击图表显示该点数值 */
    public void setMarkerView(Context context) {
        lineChart.setMarker(new MarkerView(context));
    }

    /** 竖向显示：深度（x）向下，读数（y）向右 */
    public void setLineChartRotate() {
        lineChart.setRotated(true);
    }

    /** 追加一个点；x 或 y 为空（该通道无数据）时不画 */
    public void addEntry(String x, String y) {
        // A null or empty x or y skips the point; a non-numeric string throws
        // NumberFormatException.
        if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y)) return;
        lineDataSet.addEntry(new Entry(Float.parseFloat(x), Float.parseFloat(y)));
        lineChart.invalidate();
    }

    /** 批量追加，xs 与 ys 按序一一对应 */
    public void addListEntry(List<String> xs, List<String> ys) {
        // Stops at the end of the shorter list. A pair with an empty value is skipped, and the
        // pairs after it keep their alignment because both lists use the same index.
        for (int i = 0; i < xs.size() && i < ys.size(); i++) {
            if (TextUtils.isEmpty(xs.get(i)) || TextUtils.isEmpty(ys.get(i))) continue;
            lineDataSet.addEntry(new Entry(Float.parseFloat(xs.get(i)), Float.parseFloat(ys.get(i))));
        }
        // The chart redraws once after the whole batch, not once per point.
        lineChart.invalidate();
    }
}
