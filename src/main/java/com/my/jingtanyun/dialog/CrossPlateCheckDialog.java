/*
 * Shows a non-cancelable dialog with the zero-point readings of the cross-plate probe: one row for
 * the start reading and, once it exists, one row for the stop reading. The caller pushes readings
 * through updateData, which stores them and redraws both rows. Confirm dismisses the dialog and
 * hands the last stored pair to the callback; cancel dismisses it and reports the cancel. The axis
 * angle is added to each row only when the options list holds the exact value "TILX|TILY".
 */
package com.my.jingtanyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.my.jingtanyun.R;
import com.my.jingtanyun.model.CrossPlateData;
import com.my.jingtanyun.model.SelectOptions;

import java.util.List;

/**
 * 十字板零点校正: 开始时显示探头当前读数(零点), 结束时显示零点与结束读数; 确定交回这两组数据
 */
public class CrossPlateCheckDialog extends Dialog {

    public interface OnClickInterface {
        void onCancel();

        /**
         * start and stop are whatever updateData stored last: stop is null while only the start
         * reading has arrived, and both are null if no reading came.
         */
        void onConfirm(CrossPlateData start, CrossPlateData stop);
    }

    private final OnClickInterface onClickInterface;
    private TextView labelTv;
    private TextView startTv;
    private TextView stopTitleTv;
    private TextView stopTv;
    private CrossPlateData startData;
    private CrossPlateData stopData;
    /** 采集了倾斜(TILX|TILY)时才显示轴角 */
    private boolean showAxisAngle;

    public CrossPlateCheckDialog(Context context, OnClickInterface onClickInterface, List<SelectOptions> collectOptions) {
        super(context);
        this.onClickInterface = onClickInterface;
        // A null options list leaves showAxisAngle false; the loop does not break, so a repeated
        // match changes nothing.
        if (collectOptions != null) {
            for (SelectOptions options : collectOptions) {
                if ("TILX|TILY".equals(options.getValue())) {
                    showAxisAngle = true;
                }
            }
        }
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cross_plate_check);
        // The back key and outside taps cannot close the dialog, so the user closes it through one
        // of the two buttons.
        setCancelable(false);
        labelTv = findViewById(R.id.cross_check_label_tv);
        startTv = findViewById(R.id.cross_check_start_tv);
        stopTitleTv = findViewById(R.id.cross_check_stop_title_tv);
        stopTv = findViewById(R.id.cross_check_stop_tv);
        // The dialog is dismissed before the callback runs, so the callback may open another
        // dialog.
        findViewById(R.id.cross_check_cancel_btn).setOnClickListener(v -> {
            dismiss();
            onClickInterface.onCancel();
        });
        findViewById(R.id.cross_check_confirm_btn).setOnClickListener(v -> {
            dismiss();
            onClickInterface.onConfirm(startData, stopData);
        });
        // Runs after the view lookups because updateData writes to those views; it leaves the
        // placeholder text in the start row and hides the stop row.
        updateData(null, null);
    }

    /** "开始" 或 "结束" */
    public void setLabelTv(String label) {
        // Example: "开始" gives "开始 零点校正".
        labelTv.setText(label + " 零点校正");
    }

    public void updateData(CrossPlateData start, CrossPlateData stop) {
        startData = start;
        stopData = stop;
        startTv.setText(format(start));
        // The stop title and value are shown or hidden together, based only on whether stop is
        // null.
        stopTitleTv.setVisibility(stop == null ? View.GONE : View.VISIBLE);
        stopTv.setVisibility(stop == null ? View.GONE : View.VISIBLE);
        stopTv.setText(format(stop));
    }

    private String format(CrossPlateData data) {
        if (data == null) {
            return "等待探头数据...";
        }
        // Example: twist angle "1.25" and shear strength "0.420" give "扭角: 1.25°  剪切强度: 0.420
        // kPa"; a null field prints as "null".
        String text = "扭角: " + data.getTwistAngle() + "°  剪切强度: " + data.getShearStrength() + " kPa";
        if (showAxisAngle) {
            text += "  轴角: " + data.getAxisAngle() + "°";
        }
        return text;
    }
}
