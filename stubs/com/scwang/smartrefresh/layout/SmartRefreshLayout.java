/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.SmartRefreshLayout (not served by
 * Maven Central). Wraps one child; pulling it down from its top (or autoRefresh()) starts a refresh:
 * the child stays shifted down under a "正在刷新..." header and the OnRefreshListener is called, until
 * finishRefresh().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float headerHeight;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY, pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = 50 * getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF888888);
        paint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /** Starts a refresh as a pull would; false when one is already running. */
    public boolean autoRefresh() {
        // The listener is called at once and the child jumps to the full header height, whereas
        // the library's autoRefresh first animates the header open and calls the listener once it
        // has opened.
        if (refreshing) return false;
        refreshing = true;
        setPull(headerHeight);
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The child snaps back at once, whereas the library animates the header closed.
        refreshing = false;
        setPull(0);
        return this;
    }

    private void setPull(float offset) {
        pull = offset;
        if (getChildCount() > 0) getChildAt(0).setTranslationY(offset);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > 8
                && (child == null || !child.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setPull(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
                if (pull >= headerHeight) autoRefresh();
                else setPull(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPull(0);
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pull > 0) {
            String text = refreshing ? "正在刷新..." : pull >= headerHeight ? "释放立即刷新" : "下拉可以刷新";
            canvas.drawText(text, getWidth() / 2f, pull / 2 + paint.getTextSize() / 3, paint);
        }
    }
}
