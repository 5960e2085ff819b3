/*
 * Holds only a nick name and display text per purchase; both are null when absent.
 */
package com.gartatix.ml.bean;

/**
 * A recent VIP purchase shown in the scrolling notice.
 */
public class VipRecord {

    private String nickName;
    private String showDesc;

    public String getNickName() {
        return nickName;
    }

    public String getShowDesc() {
        return showDesc;
    }
}
