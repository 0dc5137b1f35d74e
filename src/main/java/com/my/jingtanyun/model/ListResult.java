/*
 * A generic response wrapper holding an int code, a message and a list of T; getData returns the
 * stored list itself, which is null when never set.
 */
package com.my.jingtanyun.model;

import java.util.List;

public class ListResult<T> {

    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
