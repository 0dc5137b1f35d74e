/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then. The login token is cached in memory and read lazily from StorageCustomerInfo, and
 * setTokenId writes through to that storage, removing the stored key when given null. Database and
 * downloader setup wait for an explicit init call.
 */
package com.my.jingtanyun;

import android.app.Application;
import android.provider.Settings;

import com.liulishuo.filedownloader.FileDownloader;
import com.my.jingtanyun.database.DaoUtilsStore;
import com.my.jingtanyun.utils.StorageCustomerInfo;

public class MyApplication extends Application {

    private static MyApplication instance;
    private String tokenId;
    public String probeNumber = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 同意用户协议后初始化: 数据库、下载器
     */
    public void init() {
        DaoUtilsStore.getInstance();
        FileDownloader.setup(this);
    }

    public String getRegistrationId() {
        // Returns the device's ANDROID_ID, which the login request sends as its clientId.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getTokenId() {
        // If the stored lookup also yields null, the cache stays null and the next call reads
        // storage again.
        if (tokenId == null) {
            tokenId = StorageCustomerInfo.getInfo("tokenId", this);
        }
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
        if (tokenId == null) {
            StorageCustomerInfo.removeKey("tokenId", this);
        } else {
            StorageCustomerInfo.putInfo(this, "tokenId", tokenId);
        }
    }
}
