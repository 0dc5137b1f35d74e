/*
 * Plain name/value pair. WorkFileUtils matches value against channel codes to pick the collected
 * columns, and writes both parts in the type header line.
 */
package com.my.jingtanyun.model;

import java.io.Serializable;

/** 选项: name 显示名, value 代码(CTIP, FRIC, PORE, TILX|TILY, COND, TEMP, WAVE, DEPTH ...) */
public class SelectOptions implements Serializable {

    private String name;
    private String value;

    public SelectOptions() {
    }

    public SelectOptions(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
