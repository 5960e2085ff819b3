/*
 * Callback for a video upload; success receives both uploaded addresses.
 */
package com.gartatix.ml.event;

/**
 * Result of uploading a video with its thumbnail.
 */
public interface publishVideoEvent {

    void onSuccess(String videosUrl, String videoImgUrl);

    void onFinish();

    void onFailed();
}
