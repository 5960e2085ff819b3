/*
 * Immutable event carrying only the sender's user id; the receiver decides what to show.
 */
package com.gartatix.ml.bean;

/**
 * EventBus message for an incoming gift notice from another user.
 */
public class GiftMessage {

    private String userId;

    public GiftMessage(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
