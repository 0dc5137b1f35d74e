/*
 * Carries only an int code, which is 0 when never set.
 */
package com.my.jingtanyun.model;

public class LastAppVersionInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
