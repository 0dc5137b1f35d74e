/*
 * Draws a vertical bar with min at the top and max at the bottom. A thumb sits at the current
 * value and its number is shown above it. The view only draws; values arrive through setRange and
 * setProgress, which clamp and repaint.
 */
package com.my.jingtanyun.viewone.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 竖直深度条：上端为 min，下端为 max，滑块在当前深度，旁边显示数值。
 * 仅显示用（工作界面 setEnabled(false)），不处理触摸。
 */
public class VerticalRangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min = 0, max = 100, value = 0;
    private DecimalFormat format = new DecimalFormat("0");

    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    /**
     * The current value is clamped again, so narrowing the range pulls the thumb inside it.
     */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setProgress(value);
    }

    /** 超出范围时停在端点 */
    public void setProgress(float progress) {
        // Example: with range 0 to 100, a progress of 130 becomes 100 and a progress of -5 becomes
        // 0.
        value = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState state = new SeekBarState();
        state.value = value;
        return new SeekBarState[]{state};
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 5 * density;
        float cx = getWidth() / 2f;
        // The top end leaves room for the thumb radius plus 1.5 text heights, so the label above a
        // thumb at min still fits.
        float top = getPaddingTop() + radius + paint.getTextSize() * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - radius;
        if (bottom <= top) return;
        // Linear mapping; for example, with min 0, max 50, value 20, top 40 and bottom 240, y is
        // 40 + 0.4 × 200 = 120. When max is not above min the thumb stays at the top, which avoids
        // dividing by zero.
        float y = max > min ? top + (value - min) / (max - min) * (bottom - top) : top;
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(cx, top, cx, bottom, paint);
        paint.setColor(isEnabled() ? 0xFF1E88E5 : 0xFF64A6E8);
        canvas.drawLine(cx, top, cx, y, paint);
        canvas.drawCircle(cx, y, radius, paint);
        String text = format.format(value);
        paint.setColor(0xFF333333);
        // The label is centered on the bar and drawn half a text height above the thumb.
        canvas.drawText(text, cx - paint.measureText(text) / 2, y - radius - paint.getTextSize() / 2, paint);
    }
}
