/*
 * Holds one phrase; message is null when the entry lacks it.
 */
package com.gartatix.ml.bean;

/**
 * A preset chat phrase.
 */
public class SimpleMsgBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
