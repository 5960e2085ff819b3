/*
 * Is built in two steps: the constructor fixes the kind of change, then the sender fills in pos
 * and whichever detail fields that kind uses through the setters.
 */
package com.gartatix.ml.event;

/**
 * Tells the video lists that an item changed. flag 1 follow state of userId, 2 like state and
 * count, 3 comment count; pos is the item position.
 */
public class VipVideoRefreshEvent {

    private int flag;
    private int pos;
    private int userId;
    private boolean userFollow;
    private boolean userLike;
    private int love;
    private int commentNum;

    /**
     * Fields the chosen flag does not use keep their defaults, 0 or false, so a receiver must
     * switch on flag before reading them; for flag 2, for example, the fields in question are
     * userLike and love.
     */
    public VipVideoRefreshEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isUserFollow() {
        return userFollow;
    }

    public void setUserFollow(boolean userFollow) {
        this.userFollow = userFollow;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
