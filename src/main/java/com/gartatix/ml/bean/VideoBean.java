/*
 * Holds one video's id, URLs and description. Only videoId is settable, which lets the client
 * build the add cell. videoId is a string, so compare it with "-1", not -1.
 */
package com.gartatix.ml.bean;

/**
 * A video of a user. videoId "-1" marks the add-video cell.
 */
public class VideoBean {

    private String videoId;
    private String videoUrl;
    private String coverUrl;
    private String describe;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescribe() {
        return describe;
    }
}
