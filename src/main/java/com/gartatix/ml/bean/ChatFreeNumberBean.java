/*
 * A single String setting. toString prints it as-is, so a null value shows as value=null.
 */
package com.gartatix.ml.bean;

/**
 * Free chat count configuration ("numberOfChats"); only logged.
 */
public class ChatFreeNumberBean {

    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ChatFreeNumberBean{value=" + value + "}";
    }
}
