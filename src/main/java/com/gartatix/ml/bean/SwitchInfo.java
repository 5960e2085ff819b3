/*
 * Extends LitePalSupport, so it maps to a local table. isShowChat reads 0, meaning chat hidden,
 * when the value is absent.
 */
package com.gartatix.ml.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Feature switches from the server, kept locally with LitePal. isShowChat 1 = show the chat entry.
 */
public class SwitchInfo extends LitePalSupport {

    private int isShowChat;

    public int getIsShowChat() {
        return isShowChat;
    }
}
