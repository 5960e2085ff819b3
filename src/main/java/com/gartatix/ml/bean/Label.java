/*
 * Pairs server label data with a client-side drawable. bgSrc is the only settable field: it holds
 * a resource id and reads 0 until set.
 */
package com.gartatix.ml.bean;

/**
 * A search label; bgSrc is the chip background drawable picked on the client.
 */
public class Label {

    private int labelId;
    private String labelName;
    private int bgSrc;

    public int getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getBgSrc() {
        return bgSrc;
    }

    public void setBgSrc(int bgSrc) {
        this.bgSrc = bgSrc;
    }
}
