/*
 * Plays one video URL in a looping full-screen player with an optional cover image, pausing,
 * resuming and releasing playback in step with the activity's lifecycle.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.util.player.CustomView.MyStandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 全屏播放一个视频（封面 + 地址），右上角关闭。
 */
public class PlayerVideoActivity extends WCBaseActivity {
    private static final String COVER_URL = "coverUrl";
    private static final String VIDEO_URL = "videoUrl";
    private MyStandardGSYVideoPlayer videoPlayer;

    public static void start(Activity activity, String coverUrl, String videoUrl) {
        // A null activity or empty URL starts nothing, so the screen is never opened through here
        // without a video.
        if (activity == null || TextUtils.isEmpty(videoUrl)) return;
        Intent intent = new Intent(activity, PlayerVideoActivity.class);
        intent.putExtra(COVER_URL, coverUrl);
        intent.putExtra(VIDEO_URL, videoUrl);
        activity.startActivity(intent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_player_video;
    }

    @Override
    public void initData() {
        videoPlayer = findViewById(R.id.video_player);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        String cover = getStringValue(COVER_URL);
        // A thumbnail view is set only when a cover URL was given; otherwise the player keeps its
        // default.
        if (!TextUtils.isEmpty(cover)) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.getInstance().loadImg(cover, thumb);
            videoPlayer.setThumbImageView(thumb);
        }
        videoPlayer.setLooping(true);
        // Playback starts without a Wi-Fi warning.
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setUp(getStringValue(VIDEO_URL), true, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared GSYVideoManager when the screen closes.
        GSYVideoManager.releaseAllVideos();
    }
}
