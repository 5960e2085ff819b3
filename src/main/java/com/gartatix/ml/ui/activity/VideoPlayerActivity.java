/*
 * Plays one video from a user's video wall in a looping player and lets the owner delete it. start
 * packs the id, the video and cover URLs and the isMe flag into the Intent. initData reads them
 * back to build the cover thumbnail, show the delete button only for the owner and start playback.
 * A delete asks first, calls the API, posts VideoRefreshEvent on success and closes. Playback
 * follows the page's pause, resume and destroy.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.event.VideoRefreshEvent;
import com.gartatix.ml.util.player.CustomView.MyStandardGSYVideoPlayer;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放用户视频墙里的一个视频；自己的视频（isMe）可以删除。
 */
public class VideoPlayerActivity extends WCBaseActivity {
    private static final String VIDEO_ID = "videoId";
    private static final String VIDEO_URL = "videoUrl";
    private static final String COVER_URL = "coverUrl";
    private static final String IS_ME = "isMe";

    /**
     * These views are used directly in initData and the lifecycle methods, so they must be bound
     * before initData runs.
     */
    MyStandardGSYVideoPlayer videoPlayer;
    ImageView ivClose;
    ImageView ivDelete;

    public static void start(VideoBean item, Activity activity) {
        // Viewing someone else's video: isMe is false, so the delete button stays hidden.
        start(item, false, activity);
    }

    public static void start(VideoBean item, boolean isMe, Activity activity) {
        // A null item or activity opens nothing.
        if (item == null || activity == null) return;
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(VIDEO_ID, item.getVideoId());
        intent.putExtra(VIDEO_URL, item.getVideoUrl());
        intent.putExtra(COVER_URL, item.getCoverUrl());
        intent.putExtra(IS_ME, isMe);
        activity.startActivity(intent);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_video_player;
    }

    @Override
    public void initData() {
        ivDelete.setVisibility(getBooleanValue(IS_ME) ? View.VISIBLE : View.GONE);
        // The cover is built in code with CENTER_CROP and given to the player as its thumbnail.
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.getInstance().loadImg(getStringValue(COVER_URL), thumb);
        videoPlayer.setThumbImageView(thumb);
        videoPlayer.setLooping(true);
        // With the Wi-Fi tip off, playback starts straight away on any network.
        videoPlayer.setNeedShowWifiTip(false);
        // The second argument asks the player to cache while it plays; the title is left empty.
        videoPlayer.setUp(getStringValue(VIDEO_URL), true, "");
        videoPlayer.startPlayLogic();
    }

    /**
     * Closes the page; the player is released in onDestroy.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * 删除自己的视频：确认后删除，通知视频列表刷新并关闭。
     */
    public void onViewClicked1() {
        new MyConfirmDialog(this).builder()
                .setTitle("你确定要删除此视频？")
                .setNegative("取消", null)
                .setPositive("删除", v -> deleteVideo())
                .show();
    }

    private void deleteVideo() {
        // The loading dialog is closed in onAfter, whichever way the request ends.
        showLoadingDialog("删除中");
        ApiManager.deleteVideo(getStringValue(VIDEO_ID), new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                showInfo("删除成功");
                // The refresh event is posted before finish, so a list can drop the deleted video.
                EventBus.getDefault().post(new VideoRefreshEvent());
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the server message is shown and the page stays open.
                showInfo(msg);
            }

            @Override
            public void onAfter() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses and resumes with the page, so the video stops while the page is in the
        // background.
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
        // releaseAllVideos releases every player held by GSYVideoManager, not only this page's.
        GSYVideoManager.releaseAllVideos();
    }
}
