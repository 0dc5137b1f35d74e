/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (not served by Maven
 * Central). A View that draws its LineData as lines over a grid with axis labels; a touch marks the
 * nearest point (cross lines and, if set, the MarkerView). setRotated is this stand-in's own: it
 * draws the x axis downwards and the y axis to the right (the app shows depth charts that way).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final DecimalFormat LABEL_FORMAT = new DecimalFormat("0.##");
    private final Path path = new Path();
    private final float density;
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private boolean rotated;
    // axis ranges and content area of the last draw
    private float xMin, xMax, yMin, yMax, left, top, right, bottom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(9 * density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
        invalidate();
    }

    /** Pixel of a point: normal x right / y up; rotated x down / y right. */
    private float[] toPixel(float x, float y) {
        float fx = (x - xMin) / (xMax - xMin), fy = (y - yMin) / (yMax - yMin);
        return rotated ? new float[]{left + fy * (right - left), top + fx * (bottom - top)}
                : new float[]{left + fx * (right - left), bottom - fy * (bottom - top)};
    }

    private void computeRanges() {
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    dxMin = Math.min(dxMin, e.getX());
                    dxMax = Math.max(dxMax, e.getX());
                    dyMin = Math.min(dyMin, e.getY());
                    dyMax = Math.max(dyMax, e.getY());
                }
            }
        }
        if (dxMin > dxMax) {
            dxMin = dyMin = 0;
            dxMax = dyMax = 1;
        }
        xMin = xAxis.getAxisMinimum(dxMin);
        xMax = xAxis.getAxisMaximum(dxMax);
        // The y range is exactly the data's lowest and highest value unless set, whereas
        // MPAndroidChart's YAxis adds 10% space above and below the data by default.
        yMin = axisLeft.getAxisMinimum(dyMin);
        yMax = axisLeft.getAxisMaximum(dyMax);
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeRanges();
        float text = paint.getTextSize();
        left = getPaddingLeft() + (rotated ? 4 * text : 5 * text);
        top = getPaddingTop() + 2 * text;
        right = getWidth() - getPaddingRight() - text;
        bottom = getHeight() - getPaddingBottom() - 2 * text;
        if (right <= left || bottom <= top) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFF888888);
        canvas.drawRect(left, top, right, bottom, paint);
        drawAxis(canvas, xAxis, true);
        drawAxis(canvas, axisLeft, false);
        // With no data only the frame, grid and 0..1 labels are drawn, whereas MPAndroidChart
        // draws its no-data text instead of a chart.
        if (data == null) return;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        for (LineDataSet set : data.getDataSets()) {
            path.reset();
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                float[] p = toPixel(e.getX(), e.getY());
                if (i == 0) path.moveTo(p[0], p[1]);
                else path.lineTo(p[0], p[1]);
            }
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        // Each set's label is drawn in its colour, stacked at the top right, whereas
        // MPAndroidChart's default legend sits at the bottom left.
        float y = top + text * 1.2f;
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawText(set.getLabel(), right - paint.measureText(set.getLabel()), y, paint);
            y += text * 1.2f;
        }
        if (highlighted != null) {
            float[] p = toPixel(highlighted.getX(), highlighted.getY());
            paint.setColor(0xFF757575);
            canvas.drawLine(p[0], top, p[0], bottom, paint);
            canvas.drawLine(left, p[1], right, p[1], paint);
            if (marker != null) marker.draw(canvas, p[0], p[1], highlighted);
        }
    }

    /** Grid lines and labels of one axis; labels of a dense axis only on every few lines. */
    private void drawAxis(Canvas canvas, AxisBase axis, boolean isX) {
        int n = axis.getLabelCount();
        int labelStep = (n + 9) / 10;
        float min = isX ? xMin : yMin, max = isX ? xMax : yMax;
        for (int i = 0; i <= n; i++) {
            float v = min + (max - min) * i / n;
            float[] p = isX ? toPixel(v, yMin) : toPixel(xMin, v);
            boolean vertical = isX != rotated; // grid line runs vertically
            if (axis.isDrawGridLinesEnabled() && i > 0 && i < n) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFDDDDDD);
                if (vertical) canvas.drawLine(p[0], top, p[0], bottom, paint);
                else canvas.drawLine(left, p[1], right, p[1], paint);
            }
            if (i % labelStep != 0) continue;
            String label = LABEL_FORMAT.format(v);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF555555);
            if (vertical) {
                float ty = rotated ? top - paint.getTextSize() / 3 : bottom + paint.getTextSize() * 1.2f;
                canvas.drawText(label, p[0] - paint.measureText(label) / 2, ty, paint);
            } else {
                canvas.drawText(label, left - paint.measureText(label) - density * 2, p[1] + paint.getTextSize() / 3, paint);
            }
        }
    }

    /** Marks the point of the first line nearest to the touch along the x axis. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getDataSets().isEmpty() || bottom <= top) return false;
        // Only the first data set is searched. There is no drag or pinch zoom, both of which
        // MPAndroidChart's LineChart allows by default.
        float pos = rotated ? (event.getY() - top) / (bottom - top) : (event.getX() - left) / (right - left);
        float x = xMin + pos * (xMax - xMin);
        Entry nearest = null;
        for (Entry e : data.getDataSets().get(0).getValues()) {
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) nearest = e;
        }
        highlighted = nearest;
        invalidate();
        return true;
    }
}
