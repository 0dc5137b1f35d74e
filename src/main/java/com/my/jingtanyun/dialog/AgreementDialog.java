/*
 * Shows the agreement layout in a dialog that only a button press can close, then reports accept
 * or reject through AgreementDialogEvent.
 */
package com.my.jingtanyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.my.jingtanyun.R;

/**
 * 用户协议与隐私政策: 同意 / 不同意
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    public interface AgreementDialogEvent {
        void onAccept();

        void onReject();
    }

    private final AgreementDialogEvent event;

    /**
     * event is called in onClick without a null check, so it must be non-null.
     */
    public AgreementDialog(Context context, int themeResId, AgreementDialogEvent event) {
        super(context, themeResId);
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Back presses and outside touches cannot close the dialog, so one of the two callbacks
        // always ends it.
        setCancelable(false);
        findViewById(R.id.accept_btn).setOnClickListener(this);
        findViewById(R.id.reject_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any clicked view other than accept_btn is treated as a rejection.
        if (v.getId() == R.id.accept_btn) {
            event.onAccept();
        } else {
            event.onReject();
        }
    }
}
