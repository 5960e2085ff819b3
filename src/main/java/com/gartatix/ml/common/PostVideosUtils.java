/*
 * Publishes a video in two chained uploads. The cover goes to miliao/pic/ first, and once its
 * onFinish gives the cover URL, the video goes to miliao/video/. The video's onSuccess reports
 * both URLs, video first, and its onFinish reports completion. A failure in either upload calls
 * event.onFailed. The singleton is created lazily under the class lock, and the activity passed to
 * getInstance is not used.
 */
package com.gartatix.ml.common;

import android.app.Activity;

import com.gartatix.ml.event.publishVideoEvent;
import com.gartatix.ml.util.OssManager;

/**
 * 发布视频：先传封面，再传视频，两个地址都拿到后回调 onSuccess(视频地址, 封面地址)，再 onFinish
 */
public class PostVideosUtils {

    private static PostVideosUtils instance;

    private PostVideosUtils() {
    }

    public static synchronized PostVideosUtils getInstance(Activity activity) {
        if (instance == null) instance = new PostVideosUtils();
        return instance;
    }

    public void addOssVideo(final Activity activity, String picPath, final String videoPath, final publishVideoEvent event) {
        OssManager.getInstance().upload(activity, "miliao/pic/", picPath, new OssManager.UploadListener() {
            @Override
            public void onSuccess(String picUrl) {
            }

            @Override
            public void onFailed() {
                event.onFailed();
            }

            @Override
            public void onFinish(final String picUrl) {
                // picUrl is final so the inner callback can pass it with the video URL.
                OssManager.getInstance().upload(activity, "miliao/video/", videoPath, new OssManager.UploadListener() {
                    @Override
                    public void onSuccess(String videoUrl) {
                        event.onSuccess(videoUrl, picUrl);
                    }

                    @Override
                    public void onFailed() {
                        event.onFailed();
                    }

                    @Override
                    public void onFinish(String videoUrl) {
                        event.onFinish();
                    }
                });
            }
        });
    }
}
