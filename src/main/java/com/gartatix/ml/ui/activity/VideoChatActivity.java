/*
 * Adds video to the call page by filling VAChatActivity's two hooks. initVideo turns on the camera
 * and shows the local preview in the large container before the call connects. onEstablished moves
 * the preview to the small container and puts the peer's video in the large one. The capturer is
 * also handed to msgView, and onDestroy stops video before the parent class hangs up.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.fragment.BeautyFragment;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.netease.vcloud.video.effect.VideoEffect;

/**
 * 视频通话页：在语音通话页的流程上加本地预览和对方画面（大窗对方、小窗自己），可切换摄像头、打开美颜面板。
 */
public class VideoChatActivity extends VAChatActivity {
    /** 画面缩放方式：铺满 */
    private static final int SCALE_FILL = 2;
    /**
     * Created in initVideo and used by the switch-camera button for the rest of the page's life.
     */
    private AVChatCameraCapturer capturer;

    public static void outgoingCall(Context context, String account, int avChatType, int source) {
        // Same launcher as the parent's but opens this page; the caller must pass the video type.
        start(context, VideoChatActivity.class, account, avChatType, source, null, false);
    }

    /**
     * 随机匹配成功后的视频通话。
     */
    public static void outgoingMateCall(Activity activity, String account) {
        // A matched video call, always with source 1 and no card id.
        start(activity, VideoChatActivity.class, account, AVChatType.VIDEO.getValue(), 1, null, true);
    }

    @Override
    public int getlayout() {
        return R.layout.activity_video_chat;
    }

    @Override
    protected void initVideo() {
        AVChatManager manager = AVChatManager.getInstance();
        // Order used here: enable RTC and video, attach the capturer, set the local renderer, then
        // start the preview.
        manager.enableRtc();
        manager.enableVideo();
        capturer = AVChatVideoCapturerFactory.createCameraCapturer();
        manager.setupVideoCapturer(capturer);
        msgView.setmVideoCapturer(capturer);
        AVChatSurfaceViewRenderer local = addRenderer(R.id.fl_large_video);
        manager.setupLocalVideoRender(local, false, SCALE_FILL);
        manager.startVideoPreview();
        findViewById(R.id.ll_switch_camera).setOnClickListener(v -> {
            // On single-camera devices the tap does nothing.
            if (AVChatCameraCapturer.hasMultipleCameras()) capturer.switchCamera();
        });
        findViewById(R.id.tv_video_beauty).setOnClickListener(v -> BeautyFragment.start(getSupportFragmentManager(), new BeautyFragment.BuffingChang() {
            @Override
            public void selectedItem(int i) {
            }

            @Override
            public void selectedFilterType(VideoEffect.FilterType filterType) {
                // The panel keeps the pick itself; the call stand-in renders no filter.
            }
        }));
    }

    /**
     * 接通后自己的预览挪到小窗，对方画面放大窗。
     */
    @Override
    protected void onEstablished() {
        AVChatManager manager = AVChatManager.getInstance();
        ((FrameLayout) findViewById(R.id.fl_large_video)).removeAllViews();
        manager.setupLocalVideoRender(addRenderer(R.id.fl_small_video), false, SCALE_FILL);
        manager.setupRemoteVideoRender(account, addRenderer(R.id.fl_large_video), false, SCALE_FILL);
    }

    /**
     * Every call adds a new full-size renderer to the container, so a container that is reused
     * must be cleared first, as onEstablished does.
     */
    private AVChatSurfaceViewRenderer addRenderer(int containerId) {
        FrameLayout container = findViewById(containerId);
        AVChatSurfaceViewRenderer renderer = new AVChatSurfaceViewRenderer(this);
        container.addView(renderer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return renderer;
    }

    @Override
    protected void onDestroy() {
        // Video is stopped before super.onDestroy, which removes the observers and hangs up if the
        // call had not ended.
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        super.onDestroy();
    }
}
