/*
 * Shows a non-cancelable dialog with the time since the dissipation started and the latest pore
 * pressure text. initShow records the start time and shows the dialog, and updateTime is then
 * called repeatedly to refresh both lines. The finish button dismisses the dialog, then calls
 * onFinish.
 */
package com.my.jingtanyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.Window;
import android.widget.TextView;

import com.my.jingtanyun.R;

import java.util.Locale;

/**
 * 消散提醒: 显示消散开始后的时间和当前孔压, 结束消散 -> onFinish
 */
public class DissipationReminderDialog extends Dialog {

    public interface DissipationReminderDialogEvent {
        void onFinish();
    }

    private final TextView timeTv, waterPressureTv;
    private long startTime;

    public DissipationReminderDialog(Context context, DissipationReminderDialogEvent event) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dissipation_reminder);
        setCancelable(false);
        timeTv = findViewById(R.id.time_tv);
        waterPressureTv = findViewById(R.id.water_pressure_tv);
        findViewById(R.id.finish_btn).setOnClickListener(v -> {
            dismiss();
            event.onFinish();
        });
    }

    public void initShow(String waterPressure) {
        // elapsedRealtime counts from boot and is not changed by changes to the wall clock, so the
        // elapsed time cannot jump.
        startTime = SystemClock.elapsedRealtime();
        updateTime(waterPressure);
        show();
    }

    public void updateTime(String waterPressure) {
        // Whole seconds, rounded down. Example: 3725 s gives 3725/3600 = 1, 3725/60%60 = 2 and
        // 3725%60 = 5, so "01:02:05". Hours are not wrapped at 24.
        long s = (SystemClock.elapsedRealtime() - startTime) / 1000;
        timeTv.setText(String.format(Locale.US, "消散时间: %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        waterPressureTv.setText("孔压: " + waterPressure);
    }
}
