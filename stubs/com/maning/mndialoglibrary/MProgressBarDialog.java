/*
 * Stand-in for MNDialog's com.maning.mndialoglibrary.MProgressBarDialog (not served by Maven Central).
 * A small dialog with a progress bar (style 0: horizontal bar 0..100, else a spinner) and a message
 * under it; showProgress shows it and updates both.
 */
package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressBarDialog {
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView messageTv;

    private MProgressBarDialog(Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE333333);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);
        progressBar = builder.style == 0
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(context);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (200 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        messageTv = new TextView(context);
        messageTv.setTextColor(0xFFFFFFFF);
        messageTv.setPadding(0, pad / 2, 0, 0);
        layout.addView(messageTv);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (builder.animationID != 0) dialog.getWindow().setWindowAnimations(builder.animationID);
        }
    }

    public void showProgress(int progress, String message, boolean animate) {
        if (animate && Build.VERSION.SDK_INT >= 24) progressBar.setProgress(progress, true);
        else progressBar.setProgress(progress);
        messageTv.setText(message);
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private int style;
        private int animationID;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /** Window animation style resource; 0 for none. */
        public Builder setAnimationID(int animationID) {
            this.animationID = animationID;
            return this;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(this);
        }
    }
}
