/*
 * Holds the display state of one menu entry: a normal and a checked resource ID, a title, a
 * checked flag and a message count kept as text. Callers flip the flag with setChekced and read
 * getResource to get the ID that matches the current state.
 */
package com.gartatix.ml.bean;

public class MenuItemInfo {

    private int    resIdNormal;  // 正常时候的资源ID
    private int    resIdChecked; // 选中时候的资源ID
    private String title;
    private boolean isChekced;
    private String messageCount;

    /**
     * Only the normal ID is set here, so resIdChecked stays 0 and title stays null.
     */
    public MenuItemInfo(int resIdNormal) {
        this.resIdNormal = resIdNormal;
    }

    public MenuItemInfo(int resIdNormal, int resIdChecked, String title) {
        this.resIdNormal = resIdNormal;
        this.title = title;
        this.resIdChecked = resIdChecked;
    }

    public int getResIdNormal() {
        return resIdNormal;
    }

    public void setResIdNormal(int resIdNormal) {
        this.resIdNormal = resIdNormal;
    }

    public int getResIdChecked() {
        return resIdChecked;
    }

    public void setResIdChecked(int resIdChecked) {
        this.resIdChecked = resIdChecked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChekced() {
        return isChekced;
    }

    public void setChekced(boolean isChekced) {
        this.isChekced = isChekced;
    }


    /**
     * Checked gives resIdChecked, unchecked gives resIdNormal, so an item built with the
     * one-argument constructor returns 0 while checked.
     */
    public int getResource() {
        return isChekced ? resIdChecked : resIdNormal;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

}
