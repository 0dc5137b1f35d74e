/*
 * Splash screen that shows a launch image for about one second and then decides where the user
 * goes. When the animation ends, it checks whether the agreement for the current version code was
 * accepted. If it was not, AgreementDialog calls back onAccept or onReject. After acceptance it
 * initialises MyApplication. With a saved phone number it logs in again through OkClient before
 * opening the home screen; without one it opens the home screen directly. A successful login
 * refreshes the token, the saved credentials and the settings stored through DaoUtilsStore.
 */
package com.my.jingtanyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatDelegate;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.my.jingtanyun.MyApplication;
import com.my.jingtanyun.R;
import com.my.jingtanyun.base.BaseActivity;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.dialog.AgreementDialog;
import com.my.jingtanyun.model.DisplaySetting;
import com.my.jingtanyun.model.LastAppVersionInfo;
import com.my.jingtanyun.model.LoginInfo;
import com.my.jingtanyun.model.OtherParam;
import com.my.jingtanyun.model.Result;
import com.my.jingtanyun.model.Setting;
import com.my.jingtanyun.utils.AppUtils;
import com.my.jingtanyun.utils.FileUtils;
import com.my.jingtanyun.utils.HttpUrlUtils;
import com.my.jingtanyun.utils.PermissionUtil;
import com.my.jingtanyun.utils.StorageCustomerInfo;
import com.my.jingtanyun.utils.StringUtil;
import com.my.jingtanyun.utils.ViewUtils;
import com.my.jingtanyun.utils.okgo.OkClient;

import java.io.File;

public class LaunchActivity extends BaseActivity implements Animation.AnimationListener, AgreementDialog.AgreementDialogEvent {

    @BindView(R.id.iv_launch)            ImageView ivLaunch;

    /**
     * Set in initData and used to build the per-version agreement key, so onAnimationEnd and
     * onAccept rely on initData having run first.
     */
    int versionCode;

    @Override
    public int initLayout() {
        return R.layout.activity_launch;
    }

    @Override
    public void initData() {
        versionCode = AppUtils.versionCode(LaunchActivity.this);
        // A missing preference yields null, which is treated like false and selects day mode.
        Boolean nightMode = StorageCustomerInfo.getBooleanInfo("nightMode",LaunchActivity.this);
        if (nightMode != null && nightMode) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        showImage();

        StorageCustomerInfo.putInfo(context,"checkUpdate",true);
    }

    private void showImage() {
        Boolean nightMode = StorageCustomerInfo.getBooleanInfo("nightMode",LaunchActivity.this);
        if (nightMode != null && nightMode) {
            // An image file in the app's external images folder overrides the bundled drawable;
            // the dark and light variants use separate file names.
            String filePath = FileUtils.getAppExternalFilePath(context, "images") + File.separator + "app_launch_image_dark";
            File file = new File(filePath);
            if(file.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                ivLaunch.setImageBitmap(bitmap);
            }else {
                ivLaunch.setImageResource(R.drawable.launch_dark);
            }
        }else{
            String filePath = FileUtils.getAppExternalFilePath(context, "images") + File.separator + "app_launch_image_light";
            File file = new File(filePath);
            if(file.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                ivLaunch.setImageBitmap(bitmap);
            }else {
                ivLaunch.setImageResource(R.drawable.launch);
            }
        }

        // Scaling from 1 to 1 leaves the image unchanged, so the animation only serves as a 1000
        // ms delay whose end fires onAnimationEnd.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(1000);
        ivLaunch.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        scaleAnimation.setAnimationListener(this);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The key includes the version code, for example agreement_57 for version code 57, so each
        // new version code asks for acceptance again.
        Boolean agreement = StorageCustomerInfo.getBooleanInfo("agreement_"+versionCode,context);
        if(agreement != null && agreement){
            MyApplication.getInstance().init();
            String username = StorageCustomerInfo.getInfo("phoneNum", context);
            String password = StorageCustomerInfo.getInfo("passwd", context);
            if(StringUtil.isEmpty(username)){
                goMainActivity();
            }else{
                loadLoginData(username,password);
            }
        }else{
            AgreementDialog agreementDialog = new AgreementDialog(this,0,this);
            agreementDialog.show();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * finish removes the splash screen from the back stack, so Back from the login screen does not
     * return here.
     */
    private void goLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(LaunchActivity.this, LoginNewActivity.class);
        startActivity(intent);
        finish();
    }

    private void goMainActivity() {
        Intent intent = new Intent();
        intent.setClass(context, HomeNewActivity.class);
        intent.putExtra("fromLogin",true);
        startActivity(intent);

        ViewUtils.overridePendingTransitionComeFinish(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST_ALL this continues with initialisation and login without inspecting
        // grantResults, and it records the agreement here on the permission path.
        if(requestCode == PermissionUtil.REQUEST_ALL) {
            MyApplication.getInstance().init();

            StorageCustomerInfo.putInfo(context,"agreement_"+versionCode,true);

            String username = StorageCustomerInfo.getInfo("phoneNum", context);
            String password = StorageCustomerInfo.getInfo("passwd", context);
            if(StringUtil.isEmpty(username)){
                goMainActivity();
            }else{
                loadLoginData(username,password);
            }
        }
    }

    /**
     * 打开当前应用的设置界面
     */
    public void openSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the given context is not
        // an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void loadLoginData(String username, String password) {
        loadingDialog.show();
        JSONObject body = new JSONObject();
        body.put("username", username);
        body.put("password", password);
        // The body carries the stored credentials, the registration id from MyApplication, a fixed
        // system value of 0 and the version code.
        body.put("clientId", MyApplication.getInstance().getRegistrationId());
        body.put("system", 0);
        body.put("code", AppUtils.versionCode(context));

        OkClient.getInstance()
                .post("http://api.example:80/api/User/login",
                        body,
                        new OkClient.EntityCallBack<Result<LoginInfo>, LoginInfo>(context, LoginInfo.class) {
                    @Override
                    public void onError(Response<Result<LoginInfo>> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        // On a failed request the token is cleared but the saved credentials stay,
                        // so the next launch tries again; the user still reaches the home screen.
                        MyApplication.getInstance().setTokenId(null);
                        goMainActivity();
                    }

                    @Override
                    public void onSuccess(Response<Result<LoginInfo>> response) {
                    loadingDialog.dismiss();
                        Result<LoginInfo> result = response.body();
                        // A null body returns after the dialog is dismissed, and no screen is
                        // opened.
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == HttpUrlUtils.HTTP_200) {
                            LoginInfo loginInfo = result.getData();
                            if (loginInfo == null) {
                                ViewUtils.makeToast(context, "数据为空", 500);
                                return;
                            }
                            LastAppVersionInfo lastAppVersionInfo = loginInfo.getLastAppVersionInfo();
                            String tokenId = loginInfo.getToken();
                            if (!StringUtil.isEmpty(tokenId)) {
                                MyApplication.getInstance().setTokenId(tokenId);
                            }

                            // Credentials are written back only after a 200 code, so the stored
                            // pair is always the one that last succeeded.
                            StorageCustomerInfo.putInfo(context, "phoneNum", username);
                            StorageCustomerInfo.putInfo(context, "passwd", password);

                            Setting setting = loginInfo.getSetting();
                            if(setting!=null && setting.getDeviceDemarcateParam() != null) {
                                // The server's DeviceDemarcateParam list replaces the stored rows:
                                // every local row is deleted before the new ones are inserted.
                                DaoUtilsStore.getInstance().getDeviceDemarcateParamDaoUtils().deleteAll();
                                DaoUtilsStore.getInstance().getDeviceDemarcateParamDaoUtils().insertMultiple(setting.getDeviceDemarcateParam());
                            }

                            if(setting!=null && setting.getOtherParam() != null) {
                                OtherParam otherParam = OtherParam.getOtherParam();
                                // Copying the local tableAutoId onto the server object makes
                                // update target the row already stored locally; the same is done
                                // for DisplaySetting below.
                                setting.getOtherParam().setTableAutoId(otherParam.getTableAutoId());
                                DaoUtilsStore.getInstance().getOtherParamDaoUtils().update(setting.getOtherParam());
                            }

                            if(setting!=null && setting.getDisplaySetting() != null) {
                                DisplaySetting displaySetting = DisplaySetting.getDisplaySetting();
                                setting.getDisplaySetting().setTableAutoId(displaySetting.getTableAutoId());
                                DaoUtilsStore.getInstance().getDisplaySettingDaoUtils().update(setting.getDisplaySetting());
                            }

                            //判断APP版本号
                            int serverVersionCode = lastAppVersionInfo == null ? 0 : lastAppVersionInfo.getCode();
                            // Dots are stripped from the version name and the rest is parsed, so
                            // 1.2.3 becomes 123; a name that holds other characters makes parseInt
                            // throw NumberFormatException.
                            int appVersionCode = Integer.parseInt(AppUtils.versionName(context).replace(".",""));

                            // Missing version info gives 0, which never exceeds the app value.
                            // Both branches open the home screen, and the newer-server case shows
                            // a toast first.
                            if(serverVersionCode <= appVersionCode){
                                goMainActivity();
                            }else{
                                ViewUtils.makeToast(context, "发现新版本,请更新", 1000);
                                goMainActivity();
                            }
                        } else {
                            ViewUtils.makeToast(context, result.getMsg(), 500);
                            // On a non-200 code the saved credentials and the token are cleared,
                            // so the next launch skips the automatic login.
                            StorageCustomerInfo.removeKey("phoneNum", context);
                            StorageCustomerInfo.removeKey("passwd", context);
                            MyApplication.getInstance().setTokenId(null);
                            goMainActivity();
                            goLoginActivity();
                        }
                    }
                });
    }

    @Override
    public void onAccept() {
        // On API 23 and above only PermissionUtil.ALL is called here; the agreement flag,
        // initialisation and login are left to onRequestPermissionsResult for REQUEST_ALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.ALL(context);
        }else{
            MyApplication.getInstance().init();

            StorageCustomerInfo.putInfo(context,"agreement_"+versionCode,true);

            String username = StorageCustomerInfo.getInfo("phoneNum", context);
            String password = StorageCustomerInfo.getInfo("passwd", context);
            if(StringUtil.isEmpty(username)){
                goMainActivity();
            }else{
                loadLoginData(username,password);
            }
        }
    }

    @Override
    public void onReject() {
        // Rejecting ends the process with status 0 before the agreement flag is stored, so the
        // dialog appears again on the next launch.
        System.exit(0);
    }
}
