/*
 * Holds one comment count, set only by the constructor and read through getCommentNum.
 */
package com.gartatix.ml.event;

/**
 * New comment count of the video being played.
 */
public class VideoComentNumEvent {

    private int commentNum;

    public VideoComentNumEvent(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
