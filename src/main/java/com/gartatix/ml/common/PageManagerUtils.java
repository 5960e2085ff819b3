/*
 * Starts other screens from an activity. toVideo opens the system content picker, wrapped in a
 * chooser, for any video type; the pick returns to the caller's onActivityResult under
 * REQUEST_VIDEO. toCertification hands off to CertificationActivity.start.
 */
package com.gartatix.ml.common;

import android.app.Activity;
import android.content.Intent;

import com.gartatix.ml.ui.activity.CertificationActivity;
import com.gartatix.ml.util.ToastUtils;

/**
 * 页面跳转
 */
public class PageManagerUtils {

    /** 选视频的请求码 */
    public static final int REQUEST_VIDEO = 100;

    private static final PageManagerUtils instance = new PageManagerUtils();

    public static PageManagerUtils getInStance() {
        return instance;
    }

    /**
     * 从系统选一个视频，结果在 onActivityResult(100) 的 data.getData()
     */
    public void toVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With no app able to handle GET_CONTENT for video, startActivityForResult would throw
        // ActivityNotFoundException, so a toast is shown and nothing is started.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showToast(activity, "没有可以选择视频的应用");
            return;
        }
        activity.startActivityForResult(Intent.createChooser(intent, "选择视频"), REQUEST_VIDEO);
    }

    public void toCertification(Activity activity) {
        CertificationActivity.start(activity);
    }
}
