/*
 * Compares a reading with the upper limits in the display settings and opens a dialog that lists
 * each channel over its limit, one per line. Both overloads, one for the static probe and one for
 * the cross plate, build the text with check and pass it to warn. warn shows the dialog only when
 * at least one line exists, and when the dialog is already open it just replaces the text. The
 * dialog stays cancelable, and the close button dismisses it.
 */
package com.my.jingtanyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.my.jingtanyun.R;
import com.my.jingtanyun.model.CrossPlateData;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.ProbeBleData;

/**
 * 超限警告: 读数超过界面显示设置的上限时提示
 */
public class ProjectWarnDialog extends Dialog {
    private final TextView warnTv;

    public ProjectWarnDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_project_warn);
        warnTv = findViewById(R.id.warn_tv);
        findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());
    }

    public void dealProbeParamWarn(ProbeBleData data, DisplaySetting setting) {
        // With either argument null nothing is checked, and the dialog keeps its text and
        // visibility.
        if (data == null || setting == null) return;
        StringBuilder sb = new StringBuilder();
        check(sb, "锥尖阻力", data.getTipResistance(), setting.getConeResistanceMax());
        check(sb, "侧壁摩阻力", data.getFriction(), setting.getSidewallFrictionMax());
        check(sb, "孔压", data.getWaterPressure(), setting.getPoreWaterPressureMax());
        check(sb, "倾斜", data.getGradient(), setting.getProbeTiltMax());
        check(sb, "电导率", data.getConductivity(), setting.getResistivityMax());
        check(sb, "温度", data.getTemperature(), setting.getTemperatureMax());
        warn(sb);
    }

    public void dealProbeParamWarn(CrossPlateData data, DisplaySetting setting) {
        if (data == null || setting == null) return;
        StringBuilder sb = new StringBuilder();
        check(sb, "剪切强度", data.getShearStrength(), setting.getShearStrengthMax());
        check(sb, "扭角", data.getTwistAngle(), setting.getWaveVelocityTorsionAngleMax());
        warn(sb);
    }

    private static void check(StringBuilder sb, String name, String value, Float max) {
        // A missing reading or an unset limit skips the channel. The test is strictly greater, so
        // a value equal to the limit raises no warning. A non-numeric value throws
        // NumberFormatException, and the later channels are not checked.
        if (value == null || value.isEmpty() || max == null) return;
        if (Float.parseFloat(value) > max) {
            // Example: value "31.5" with limit 30f appends "锥尖阻力 31.5 超过上限 30.0" and a newline.
            sb.append(name).append(' ').append(value).append(" 超过上限 ").append(max).append('\n');
        }
    }

    private void warn(StringBuilder sb) {
        // When nothing is over its limit, an open dialog stays open with its old text.
        if (sb.length() == 0) return;
        // trim removes the newline after the last line.
        warnTv.setText(sb.toString().trim());
        if (!isShowing()) show();
    }

    public void closeDialog() {
        dismiss();
    }
}
