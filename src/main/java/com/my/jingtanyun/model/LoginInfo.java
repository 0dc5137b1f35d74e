/*
 * Holds a login response: the token, the user info as an untyped JSON object, the version info and
 * a Setting. It only stores what it is given, so any field is null when it was never set.
 */
package com.my.jingtanyun.model;

import com.alibaba.fastjson.JSONObject;

public class LoginInfo {

    private String token;
    /**
     * Kept as a fastjson JSONObject, so values are read by key at runtime.
     */
    private JSONObject userInfo;
    private LastAppVersionInfo lastAppVersionInfo;
    private Setting setting;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public JSONObject getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }

    public LastAppVersionInfo getLastAppVersionInfo() {
        return lastAppVersionInfo;
    }

    public void setLastAppVersionInfo(LastAppVersionInfo lastAppVersionInfo) {
        this.lastAppVersionInfo = lastAppVersionInfo;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }
}
