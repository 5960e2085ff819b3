/*
 * Carries one community video with its owner, price, counts, and the viewer's like and follow
 * state, and converts itself to a Parcel and back. The Parcel constructor must read exactly what
 * writeToParcel writes, in the same order: two ints, three strings, an int, four strings, two
 * ints, then two bytes for the booleans. Setters for love, commentNum, userLike and userFollow let
 * a screen update counts and toggles in place after an action.
 */
package com.gartatix.ml.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A host video of the community / VIP video lists. Parcelable because it is handed to the player
 * screen in an Intent. lineStatus 0 offline, 1 online, 2 busy; videoPrice is coins per minute as
 * text; love is the like count.
 */
public class VideoListBean implements Parcelable {

    private int videoId;
    /**
     * An int here, while UserInfoBean keeps userId as a string.
     */
    private int userId;
    private String nickName;
    private String icon;
    private String city;
    private int lineStatus;
    private String videoPrice;
    private String describe;
    private String coverUrl;
    private String vidUrl;
    /**
     * love and commentNum are plain ints that screens can adjust through setters. For example,
     * setLove(13) after 12 keeps the shown count current without reloading.
     */
    private int love;
    private int commentNum;
    private boolean userLike;
    private boolean userFollow;

    public VideoListBean() {
    }

    /**
     * Reads in write order. A mismatch, such as swapping city and lineStatus in only one method,
     * shifts the position of every value after it, so all later fields are misread.
     */
    protected VideoListBean(Parcel in) {
        videoId = in.readInt();
        userId = in.readInt();
        nickName = in.readString();
        icon = in.readString();
        city = in.readString();
        lineStatus = in.readInt();
        videoPrice = in.readString();
        describe = in.readString();
        coverUrl = in.readString();
        vidUrl = in.readString();
        love = in.readInt();
        commentNum = in.readInt();
        // The booleans travel as bytes, and any non-zero byte reads back as true.
        userLike = in.readByte() != 0;
        userFollow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeInt(userId);
        dest.writeString(nickName);
        dest.writeString(icon);
        dest.writeString(city);
        dest.writeInt(lineStatus);
        dest.writeString(videoPrice);
        dest.writeString(describe);
        dest.writeString(coverUrl);
        dest.writeString(vidUrl);
        dest.writeInt(love);
        dest.writeInt(commentNum);
        // Writes true as 1 and false as 0, matching the != 0 check on read.
        dest.writeByte((byte) (userLike ? 1 : 0));
        dest.writeByte((byte) (userFollow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this by the exact name CREATOR when rebuilding instances from an Intent's
     * extras; newArray serves typed arrays.
     */
    public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel in) {
            return new VideoListBean(in);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };

    public int getVideoId() {
        return videoId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getCity() {
        return city;
    }

    public int getLineStatus() {
        return lineStatus;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVidUrl() {
        return vidUrl;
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

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public boolean isUserFollow() {
        return userFollow;
    }

    public void setUserFollow(boolean userFollow) {
        this.userFollow = userFollow;
    }
}
