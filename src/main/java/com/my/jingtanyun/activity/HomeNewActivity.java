/*
 * Home screen that only routes clicks: the project-list and help buttons start their activities,
 * and the connect button shows a ConnectDeviceDialog. initData has nothing to load.
 */
package com.my.jingtanyun.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.my.jingtanyun.R;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.dialog.ConnectDeviceDialog;

/**
 * 首页: 项目列表、连接探头、帮助与反馈
 */
public class HomeNewActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_home_new;
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.project_list_btn, R.id.connect_device_btn, R.id.help_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.project_list_btn:
                startActivity(new Intent(context, ProjectList.class));
                break;
            case R.id.connect_device_btn:
                // A new dialog is built on each tap, so no state carries over between taps.
                new ConnectDeviceDialog(context).show();
                break;
            case R.id.help_btn:
                startActivity(new Intent(context, HelpAndFeedbackActivity.class));
                break;
        }
    }
}
