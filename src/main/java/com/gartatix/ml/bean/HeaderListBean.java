/*
 * Read-only with no setters: iconId is the avatar's id and iconUrl is its picture.
 */
package com.gartatix.ml.bean;

/**
 * A system avatar the user can pick.
 */
public class HeaderListBean {

    private int iconId;
    private String iconUrl;

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
