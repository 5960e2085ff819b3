/*
 * Shows a vehicle entry effect for one user. A full-screen layer is added over the activity
 * content; it plays the vehicle video with a caption naming the user and the vehicle. The layer is
 * removed by finish, which is triggered by video completion, a playback error or MAX_SHOW_MS,
 * whichever comes first. onResume restarts playback only while the effect is unfinished. Nothing
 * is shown if the user, its energy level or the video address is missing.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.gartatix.ml.bean.EnergyLevelBean;
import com.gartatix.ml.bean.UserInfoBean;

/**
 * 座驾进场动画：在界面上盖一层播放座驾视频，配一句“xx 驾着 xx 进场了”，播完自动移除
 */
public class JinChangAnimUtil {

    /** 进场提示停留的最长时间 */
    private static final long MAX_SHOW_MS = 8000;

    private FrameLayout layer;
    private VideoView videoView;
    private boolean finished;

    /**
     * @param type 1 聊天页
     */
    public void init(Activity activity, UserInfoBean userInfo, int type) {
        if (activity == null || userInfo == null) return;
        EnergyLevelBean level = userInfo.getEnergyLevel();
        if (level == null || TextUtils.isEmpty(level.getVehicleVideo())) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;

        layer = new FrameLayout(activity);
        layer.setClickable(false);
        videoView = new VideoView(activity);
        layer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView tip = new TextView(activity);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0x66000000);
        tip.setPadding(30, 12, 30, 12);
        // A missing vehicle name falls back to a generic word, and a null nickname becomes empty
        // text, so the caption is always built.
        String vehicle = TextUtils.isEmpty(level.getVehicleName()) ? "座驾" : level.getVehicleName();
        tip.setText((userInfo.getNickName() == null ? "" : userInfo.getNickName()) + " 驾着" + vehicle + "进场了");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The caption sits 120dp below the top of the content area, converted to pixels for this
        // screen.
        lp.topMargin = DensityUtil.dip2px(120, activity);
        layer.addView(tip, lp);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoView.setOnCompletionListener(mp -> finish());
        videoView.setOnErrorListener((mp, what, extra) -> {
            finish();
            return true;
        });
        videoView.setVideoURI(Uri.parse(level.getVehicleVideo()));
        videoView.start();
        // The timer caps the overlay at 8 seconds even when the video is longer or stalls. If the
        // video has already ended, this later call to finish does nothing.
        layer.postDelayed(this::finish, MAX_SHOW_MS);
    }

    /**
     * 回到界面时接着播（播完的不再播）
     */
    public void onResume(Activity activity) {
        if (!finished && videoView != null && !videoView.isPlaying()) videoView.start();
    }

    public void finish() {
        // Completion, error and the timer can each call finish, so only the first call does any
        // work.
        if (finished) return;
        finished = true;
        if (videoView != null) videoView.stopPlayback();
        // The layer is detached from whatever parent holds it. The field references are then
        // dropped so the views, and through them the activity, are no longer held.
        if (layer != null && layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        videoView = null;
    }
}
