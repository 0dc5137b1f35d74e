/*
 * Signs the user in by posting the phone number, the hashed password, the device id and the app
 * version code, with a loading dialog over the request. On a success code that carries data, it
 * stores the token through MyApplication, saves the phone number and hashed password locally,
 * applies the settings from the response, then opens the home screen and finishes. Empty input
 * stops before any request, and a failure code shows the server's message.
 */
package com.my.jingtanyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.LoginInfo;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.Result;
import com.my.jingtanyun.model.Setting;
import com.my.jingtanyun.utils.AppUtils;
import com.my.jingtanyun.utils.CommonUtils;
import com.my.jingtanyun.utils.HttpUrlUtils;
import com.my.jingtanyun.utils.StorageCustomerInfo;
import com.my.jingtanyun.utils.StringUtil;
import com.my.jingtanyun.utils.ViewUtils;
import com.my.jingtanyun.utils.okgo.OkClient;

/**
 * 登录: 手机号 + 密码, 成功后保存登录信息和设置, 进入首页
 */
public class LoginNewActivity extends BaseActivity {

    @BindView(R.id.ed_phone)            EditText edPhone;
    @BindView(R.id.ed_password)         EditText edPassword;

    @Override
    public int initLayout() {
        return R.layout.activity_login_new;
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.login_btn)
    public void onViewClicked(View view) {
        final String username = edPhone.getText().toString().trim();
        // Not trimmed, unlike the phone number, so leading or trailing spaces are part of what
        // gets hashed.
        final String password = edPassword.getText().toString();
        if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            ViewUtils.makeToast(context, "请输入手机号和密码", 1000);
            return;
        }
        loadingDialog.show();
        JSONObject body = new JSONObject();
        body.put("username", username);
        // Only the MD5 digest is sent, and the same digest is what gets stored after a successful
        // login.
        body.put("password", CommonUtils.Md5(password));
        body.put("clientId", MyApplication.getInstance().getRegistrationId());
        body.put("system", 0);
        body.put("code", AppUtils.versionCode(context));
        OkClient.getInstance().post("http://api.example:80/api/User/login", body,
                new OkClient.EntityCallBack<Result<LoginInfo>, LoginInfo>(context, LoginInfo.class) {
                    @Override
                    public void onError(Response<Result<LoginInfo>> response) {
                        // super.onError runs first, then the dialog is dismissed and a generic
                        // network message is shown.
                        super.onError(response);
                        loadingDialog.dismiss();
                        ViewUtils.makeToast(context, "登录失败,请检查网络", 1000);
                    }

                    @Override
                    public void onSuccess(Response<Result<LoginInfo>> response) {
                        loadingDialog.dismiss();
                        Result<LoginInfo> result = response.body();
                        // A null body returns with only the loading dialog dismissed and no
                        // message shown.
                        if (result == null) {
                            return;
                        }
                        // A non-200 code and a 200 without data both count as failure and show the
                        // server's message.
                        if (result.getCode() != HttpUrlUtils.HTTP_200 || result.getData() == null) {
                            ViewUtils.makeToast(context, result.getMsg(), 1000);
                            return;
                        }
                        LoginInfo loginInfo = result.getData();
                        // setTokenId also writes the token to storage, so getTokenId can find it
                        // after the process restarts.
                        MyApplication.getInstance().setTokenId(loginInfo.getToken());
                        StorageCustomerInfo.putInfo(context, "phoneNum", username);
                        StorageCustomerInfo.putInfo(context, "passwd", CommonUtils.Md5(password));
                        // Settings are saved before the home screen starts, so it sees the updated
                        // records.
                        saveSetting(loginInfo.getSetting());
                        Intent intent = new Intent(context, HomeNewActivity.class);
                        intent.putExtra("fromLogin", true);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Each part is applied only when present: calibration parameters replace all existing rows,
     * while the other-parameter and display records take the id of the current local row so update
     * targets that row.
     */
    private void saveSetting(Setting setting) {
        if (setting == null) {
            return;
        }
        DaoUtilsStore store = DaoUtilsStore.getInstance();
        if (setting.getDeviceDemarcateParam() != null) {
            // Delete then insert, so the stored list ends up exactly as the server sent it; an
            // empty list from the server clears every row.
            store.getDeviceDemarcateParamDaoUtils().deleteAll();
            store.getDeviceDemarcateParamDaoUtils().insertMultiple(setting.getDeviceDemarcateParam());
        }
        if (setting.getOtherParam() != null) {
            // Copying the local row's id onto the server object is what makes the update below
            // land on the existing record.
            setting.getOtherParam().setTableAutoId(OtherParam.getOtherParam().getTableAutoId());
            store.getOtherParamDaoUtils().update(setting.getOtherParam());
        }
        if (setting.getDisplaySetting() != null) {
            setting.getDisplaySetting().setTableAutoId(DisplaySetting.getDisplaySetting().getTableAutoId());
            store.getDisplaySettingDaoUtils().update(setting.getDisplaySetting());
        }
    }
}
