/*
 * An immutable holder of the unread count, kept as a String exactly as the sender passed it, so it
 * may be null.
 */
package com.gartatix.ml.event;

/**
 * Unread message count for the message tab badge.
 */
public class MessageCountEvent {

    private String messageCount;

    public MessageCountEvent(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getMessageCount() {
        return messageCount;
    }
}
