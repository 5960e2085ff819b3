package com.gartatix.ml.event;

/**
 * Asks the picture lists to reload after a picture was added or deleted.
 */
public class PicListRefreshEvent {
}
