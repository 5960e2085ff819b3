/*
 * Holds a single cover URL; UserInfoBean keeps a list of these.
 */
package com.gartatix.ml.bean;

/**
 * A cover picture of a user.
 */
public class MyCoverBean {

    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }
}
