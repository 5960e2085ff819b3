/*
 * Pairs one IM message with the outcome of sending it, both fixed at construction; successful is a
 * boxed Boolean, so a reader can get null.
 */
package com.gartatix.ml.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Send result of a chat message.
 */
public class UpdateChatMessage {

    private IMMessage imMessage;
    private Boolean successful;

    public UpdateChatMessage(IMMessage imMessage, Boolean successful) {
        this.imMessage = imMessage;
        this.successful = successful;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public Boolean getSuccessful() {
        return successful;
    }
}
