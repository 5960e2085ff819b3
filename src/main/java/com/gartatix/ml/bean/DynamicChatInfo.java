/*
 * Mutable holder filled one field at a time. Every field starts at 0 or null, and a dynamic_id of
 * 0 already means no post, so an unset holder points at nothing.
 */
package com.gartatix.ml.bean;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A community notification message: the post and comment it refers to and the IM message it came
 * in. dynamic_id -1 or 0 means no post; commentId <= 0 means it is about the post itself.
 */
public class DynamicChatInfo {

    private int dynamic_id;
    /**
     * Checked with <= 0, so a commentId of -1 and a commentId of 0 both mean the notice is about
     * the post itself.
     */
    private int commentId;
    private IMMessage imMessage;

    public int getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
