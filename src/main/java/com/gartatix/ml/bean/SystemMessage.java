/*
 * Assistant messages are built with the five-value constructor and stored through LitePal. The
 * no-arg constructor lets LitePal create objects when reading rows back. readtype is the only
 * setter, so marking a message read means changing it and saving the row again.
 */
package com.gartatix.ml.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A message of the official assistant, stored locally with LitePal. readtype 1 = read.
 */
public class SystemMessage extends LitePalSupport {

    private String content;
    private long time;
    private int type;
    private int readtype;
    private String url;

    public SystemMessage() {
    }

    /**
     * Arguments map one-to-one onto the fields in this order, so content and url, both strings,
     * must not be swapped.
     */
    public SystemMessage(String content, long time, int type, int readtype, String url) {
        this.content = content;
        this.time = time;
        this.type = type;
        this.readtype = readtype;
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getReadtype() {
        return readtype;
    }

    public void setReadtype(int readtype) {
        this.readtype = readtype;
    }

    public String getUrl() {
        return url;
    }
}
