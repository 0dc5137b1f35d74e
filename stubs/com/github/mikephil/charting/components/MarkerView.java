/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.MarkerView (not served by
 * Maven Central). Draws the touched point's values "x, y" in a small box beside the point.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class MarkerView {
    private final DecimalFormat format = new DecimalFormat("0.###");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MarkerView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public void draw(Canvas canvas, float posX, float posY, Entry e) {
        String text = format.format(e.getX()) + ", " + format.format(e.getY());
        float pad = 3 * density;
        float w = paint.measureText(text) + 2 * pad;
        float h = paint.getTextSize() + 2 * pad;
        // keep the box inside the canvas
        float left = posX + w + pad > canvas.getWidth() ? posX - w - pad : posX + pad;
        float top = posY - h - pad < 0 ? posY + pad : posY - h - pad;
        paint.setColor(0xCC333333);
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, left + pad, top + h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
