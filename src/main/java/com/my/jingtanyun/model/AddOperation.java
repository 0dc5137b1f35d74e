/*
 * Holds a single id string, with a plain getter and setter.
 */
package com.my.jingtanyun.model;

public class AddOperation {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
