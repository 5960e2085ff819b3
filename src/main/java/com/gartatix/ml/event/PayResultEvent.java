/*
 * The immutable outcome of a payment: a success flag and a message, both set once in the
 * constructor and exposed only through getters.
 */
package com.gartatix.ml.event;

/**
 * Result of a payment, with a message for the user.
 */
public class PayResultEvent {

    private boolean success;
    private String msg;

    public PayResultEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
