/*
 * Holds the url returned for a file upload.
 */
package com.my.jingtanyun.model;

public class UploadFile {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
