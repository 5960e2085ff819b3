package com.gartatix.ml.event;

/**
 * Asks the video list to reload.
 */
public class VideoRefreshEvent {
}
