/*
 * Gives each screen a fixed start-up order: build a non-cancelable loading dialog, set the
 * subclass's layout, bind its annotated views, then call initData.
 */
package com.my.jingtanyun.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity context;
    protected Dialog loadingDialog;

    public abstract int initLayout();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
        loadingDialog = progressDialog;
        setContentView(initLayout());
        // Must follow setContentView, since binding looks the views up in the window; initData
        // runs after it so the fields are already set.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
