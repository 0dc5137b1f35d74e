/*
 * Shows probe readings for the chosen collect options and hands a start and stop pair back to the
 * caller. The layout is built in the constructor, so updateData can fill the text before or after
 * show. Each updateData call replaces the held pair, and confirm passes the latest pair to
 * onConfirm, or nulls if updateData never ran. Both buttons dismiss the dialog before calling
 * back.
 */
package com.my.jingtanyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.my.jingtanyun.R;
import com.my.jingtanyun.model.ProbeBleData;
import com.my.jingtanyun.model.SelectOptions;

import java.util.ArrayList;

/**
 * 零点校正: 显示采集项的开始(和结束)读数, 确定时交回所持的开始和结束读数
 */
public class BalanceCheckDialog extends Dialog {

    public interface OnClickInterface {
        void onCancel();

        void onConfirm(ProbeBleData start, ProbeBleData stop);
    }

    private final ArrayList<SelectOptions> collectOptions;
    private final TextView dataTv;
    private ProbeBleData start, stop;

    public BalanceCheckDialog(Context context, OnClickInterface clickInterface, ArrayList<SelectOptions> collectOptions) {
        super(context);
        this.collectOptions = collectOptions;
        // A window feature must be requested before setContentView, so these two calls cannot swap
        // places.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_balance_check);
        setCancelable(false);
        dataTv = findViewById(R.id.data_tv);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
            clickInterface.onCancel();
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            dismiss();
            clickInterface.onConfirm(start, stop);
        });
    }

    public void updateData(ProbeBleData start, ProbeBleData stop) {
        this.start = start;
        this.stop = stop;
        StringBuilder sb = new StringBuilder();
        if (collectOptions != null) {
            for (SelectOptions option : collectOptions) {
                String value = value(start, option.getValue());
                // Options without a start value are skipped entirely. That covers every option
                // when start is null, and any option whose key value() does not know.
                if (value == null) continue;
                // Example: an option named A with key "CTIP", a start tip resistance of "1.2" and
                // a stop of "1.3" gives the line "A  开始: 1.2  结束: 1.3". trim later removes the
                // final newline.
                sb.append(option.getName()).append("  开始: ").append(value);
                if (stop != null) sb.append("  结束: ").append(value(stop, option.getValue()));
                sb.append('\n');
            }
        }
        dataTv.setText(sb.toString().trim());
    }

    private static String value(ProbeBleData data, String option) {
        if (data == null) return null;
        // A switch on a String requires option to be non-null. "TILX|TILY" matches only that
        // combined key, not "TILX" or "TILY" alone.
        switch (option) {
            case "CTIP": return data.getTipResistance();
            case "FRIC": return data.getFriction();
            case "PORE": return data.getWaterPressure();
            case "TILX|TILY": return data.getGradient();
            case "COND": return data.getConductivity();
            case "TEMP": return data.getTemperature();
            case "DEPTH": return data.getDepth();
            default: return null;
        }
    }
}
