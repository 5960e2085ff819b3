/*
 * Holds a visitor's avatar, name and a ready-made showTime text, so no date formatting happens
 * here.
 */
package com.gartatix.ml.bean;

/**
 * A visitor of the user's profile.
 */
public class VisitorInfo {

    private String icon;
    private String nickName;
    private String showTime;

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getShowTime() {
        return showTime;
    }
}
