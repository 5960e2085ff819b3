/*
 * Holds one picture of a user's gallery. privateId and isBuy are settable, so the client can
 * create the add cell and mark a picture as unlocked locally.
 */
package com.gartatix.ml.bean;

/**
 * A private picture. privateId -1 marks the add-picture cell; isBuy 1 = unlocked.
 */
public class PrivatePicBean {

    /**
     * The ints are primitives, so absent values read 0, which is neither the -1 add cell nor isBuy
     * 1.
     */
    private int privateId;
    private String picUrl;
    private int isBuy;
    /** 1 public, 2 private */
    private int type;

    public int getPrivateId() {
        return privateId;
    }

    public void setPrivateId(int privateId) {
        this.privateId = privateId;
    }

    public int getType() {
        return type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
