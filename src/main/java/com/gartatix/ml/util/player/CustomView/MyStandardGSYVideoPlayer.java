/*
 * A StandardGSYVideoPlayer subclass that hides the back, title and fullscreen controls right after
 * the base init. In the normal, complete and error states it keeps the thumbnail visible and the
 * start button hidden. Taps on the video surface toggle playback instead of showing the control
 * overlay.
 */
package com.gartatix.ml.util.player.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 全屏看视频用的播放器：去掉返回、标题和全屏按钮；未播放时的开始图标由界面自己提供，这里只在暂停时显示播放键
 */
public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    public MyStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mBackButton.setVisibility(View.GONE);
        mTitleTextView.setVisibility(View.GONE);
        mFullscreenButton.setVisibility(View.GONE);
        // Reapplies the current state once the buttons are hidden, so the state-driven UI methods
        // below take effect from the start.
        setStateAndUi(mCurrentState);
    }

    @Override
    protected void changeUiToNormal() {
        show(mThumbImageViewLayout, true);
        show(mStartButton, false);
    }

    @Override
    protected void changeUiToCompleteShow() {
        show(mThumbImageViewLayout, true);
        show(mStartButton, false);
    }

    @Override
    protected void changeUiToError() {
        show(mThumbImageViewLayout, true);
        show(mStartButton, false);
    }

    /**
     * 点画面切换播放 / 暂停
     */
    @Override
    protected void onClickUiToggle() {
        // A tap goes to clickStartIcon only while playing or paused; in every other state it does
        // nothing.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) clickStartIcon();
    }
}
