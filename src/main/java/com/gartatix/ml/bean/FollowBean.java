/*
 * Read-only user row with no setters. Unlike FindHotBean it has no follow flag or cover, and
 * isLine is an int that reads 0 when missing.
 */
package com.gartatix.ml.bean;

/**
 * A user of the find (new / followed) list; isLine is the online state.
 */
public class FollowBean {

    private String userId;
    private String icon;
    private String nickName;
    private String signature;
    private int isLine;

    public String getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsLine() {
        return isLine;
    }
}
