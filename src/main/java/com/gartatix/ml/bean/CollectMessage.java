/*
 * LitePal model. The public no-argument constructor lets LitePal build instances when it reads
 * rows, and the content constructor creates a new phrase.
 */
package com.gartatix.ml.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A saved quick-reply phrase (收藏的常用语), stored locally with LitePal.
 */
public class CollectMessage extends LitePalSupport {

    private String content;

    public CollectMessage() {
    }

    public CollectMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
