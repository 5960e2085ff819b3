/*
 * In OssUtils.postImg, onSuccess fires per file and onFinish once after the last file. pushFile
 * calls onFinish once.
 */
package com.gartatix.ml.event;

/**
 * Result of a file upload: onSuccess per uploaded file with its URL, then onFinish; onFailed on error.
 */
public interface OnPostFileListener {

    void onSuccess(String url);

    void onFinish();

    void onFailed();
}
