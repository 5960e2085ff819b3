/*
 * Read-only. Any type other than 1 or 2 falls to the voice-call action, including a missing type,
 * which reads 0.
 */
package com.gartatix.ml.bean;

/**
 * Data of a command message (custom attachment type 100) inside a chat: a hint text and the action
 * it offers towards userId (type 1 send a private picture, 2 video call, else voice call).
 */
public class CommandBean {

    private int type;
    private String content;
    private String userId;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }
}
