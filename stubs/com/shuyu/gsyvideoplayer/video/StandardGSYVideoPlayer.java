// Stand-in for GSYVideoPlayer (not served here): only the members this app and its player subclass need. A FrameLayout
// with a video surface, a cover (thumb) view, a start/pause button, a back button, a title and a full-screen button;
// it keeps the url and play state, plays through android.media.MediaPlayer and calls the VideoAllCallBack. A subclass
// may add its own layout (getLayoutId) over these views and override the protected/public hooks (init,
// setStateAndUi, changeUiTo*, updateStartImage, onClickUiToggle, prepareVideo, onPrepared, onAutoCompletion, onError).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PLAYING_BUFFERING_START = 3, CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6,
            CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "", mOriginUrl = "", mTitle = "";
    protected File mCachePath;
    protected boolean mCache, mLooping, mHideKey = true, mNeedShowWifiTip = true, mIsTouchWiget = true, mPauseBeforePrepared;
    protected VideoAllCallBack mVideoAllCallBack;
    protected MediaPlayer mMediaPlayer;
    protected FrameLayout mTextureViewContainer, mThumbImageViewLayout;
    /**
     * The stub uses a SurfaceView, while the library renders into a TextureView by default, so
     * view animations, scaling and fading do not move this picture.
     */
    protected SurfaceView mSurfaceView;
    protected SurfaceHolder mSurfaceHolder;
    protected View mThumbImageView;
    protected ImageView mStartButton, mBackButton, mFullscreenButton;
    protected TextView mTitleTextView;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** A subclass's own layout, inflated over the standard views; 0 for none. */
    public int getLayoutId() {
        // In the library this layout replaces the standard one, and its views are found by id;
        // here it is only inflated over the views built in init, so the fields still point at
        // those.
        return 0;
    }

    protected void init(Context context) {
        mContext = context;
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView = new SurfaceView(context);
        mTextureViewContainer.addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                attachDisplay();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
            }
        });
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout.setOnClickListener(v -> {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) return;
            if (TextUtils.isEmpty(mUrl)) {
                callBack(VideoAllCallBack::onClickStartIcon);
                return;
            }
            callBack(VideoAllCallBack::onClickStartThumb);
            prepareVideo();
        });
        mStartButton = new ImageView(context);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        // The button gets no click listener, so tapping it does nothing; in the library it opens
        // the full-screen player.
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(v -> {
            callBack(VideoAllCallBack::onClickBlank);
            // The flag only gates this tap, because the stub has no swipe gestures; in the library
            // it allows swiping to seek and to change volume and brightness.
            if (mIsTouchWiget) onClickUiToggle();
        });
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- set-up ----
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        if (isInPlayingState()) release();
        mUrl = mOriginUrl = url == null ? "" : url;
        // The cache fields are stored only, and so are the hide-key and Wi-Fi tip flags; the
        // library can cache while playing and warns before playing on mobile data.
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) view.getParent()).removeView(view);
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() { return mThumbImageView; }
    public FrameLayout getThumbImageViewLayout() { return mThumbImageViewLayout; }
    public ImageView getStartButton() { return mStartButton; }
    public ImageView getBackButton() { return mBackButton; }
    public ImageView getFullscreenButton() { return mFullscreenButton; }
    public TextView getTitleTextView() { return mTitleTextView; }
    public void setLooping(boolean looping) { mLooping = looping; if (mMediaPlayer != null) mMediaPlayer.setLooping(looping); }
    public boolean isLooping() { return mLooping; }
    public void setHideKey(boolean hideKey) { mHideKey = hideKey; }
    public boolean isHideKey() { return mHideKey; }
    public void setNeedShowWifiTip(boolean needShowWifiTip) { mNeedShowWifiTip = needShowWifiTip; }
    public boolean isNeedShowWifiTip() { return mNeedShowWifiTip; }
    public void setIsTouchWiget(boolean isTouchWiget) { mIsTouchWiget = isTouchWiget; }
    public boolean isTouchWiget() { return mIsTouchWiget; }
    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }
    public String getUrl() { return mUrl; }
    public int getCurrentState() { return mCurrentState; }

    public boolean isInPlayingState() {
        return mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE);
    }

    public long getCurrentPositionWhenPlaying() {
        return mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) ? mMediaPlayer.getDuration() : 0;
    }

    // ---- playing ----
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            callBack(VideoAllCallBack::onClickStartError);
            return;
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        releaseMediaPlayer();
        GSYVideoManager.register(this);
        mPauseBeforePrepared = false;
        callBack(VideoAllCallBack::onStartPrepared);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // Each player owns its own MediaPlayer, so several can play at once; in the library,
        // players share one media player through GSYVideoManager, so starting one stops the other.
        final MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        mp.setLooping(mLooping);
        mp.setOnPreparedListener(p -> { if (mMediaPlayer == mp) onPrepared(); });
        mp.setOnCompletionListener(p -> { if (mMediaPlayer == mp && !mLooping) onAutoCompletion(); });
        mp.setOnErrorListener((p, what, extra) -> {
            if (mMediaPlayer == mp) onError(what, extra);
            return true;
        });
        attachDisplay();
        try {
            mp.setDataSource(mContext, Uri.parse(mUrl));
            mp.prepareAsync();
        } catch (Exception e) {
            mHandler.post(() -> { if (mMediaPlayer == mp) onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0); });
        }
    }

    private void attachDisplay() {
        if (mMediaPlayer != null && mSurfaceHolder != null) {
            try {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            } catch (Exception ignored) {
            }
        }
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING || mMediaPlayer == null) return;
        if (mPauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        callBack(VideoAllCallBack::onPrepared);
    }

    public void onAutoCompletion() {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        callBack(VideoAllCallBack::onAutoComplete);
    }

    public void onError(int what, int extra) {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        callBack(VideoAllCallBack::onPlayError);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void releaseMediaPlayer() {
        MediaPlayer mp = mMediaPlayer;
        mMediaPlayer = null;
        if (mp != null) mp.release();
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            callBack(VideoAllCallBack::onClickStartError);
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                callBack(VideoAllCallBack::onClickStop);
                break;
            case CURRENT_STATE_PAUSE:
                callBack(VideoAllCallBack::onClickResume);
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                if (mCurrentState == CURRENT_STATE_ERROR) callBack(VideoAllCallBack::onClickStartError);
                else callBack(VideoAllCallBack::onClickStartIcon);
                prepareVideo();
        }
    }

    // ---- UI hooks ----
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
            default: changeUiToNormal();
        }
        updateStartImage();
    }

    protected void changeUiToNormal() { show(mThumbImageViewLayout, true); show(mStartButton, true); }
    /**
     * No loading indicator appears while preparing, unlike the library's standard player.
     */
    protected void changeUiToPreparingShow() { show(mThumbImageViewLayout, true); show(mStartButton, false); }
    protected void changeUiToPlayingShow() { show(mThumbImageViewLayout, false); show(mStartButton, false); }
    protected void changeUiToPauseShow() { show(mThumbImageViewLayout, false); show(mStartButton, true); }
    protected void changeUiToCompleteShow() { show(mThumbImageViewLayout, true); show(mStartButton, true); }
    protected void changeUiToError() { show(mThumbImageViewLayout, true); show(mStartButton, true); }

    protected void updateStartImage() {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING;
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** A tap on the picture while playing shows or hides the start/pause button. */
    protected void onClickUiToggle() {
        // Only the start button toggles, and it stays until the next tap; the library shows or
        // hides all of its controls and hides them again after a timeout.
        if (mCurrentState == CURRENT_STATE_PLAYING) show(mStartButton, mStartButton.getVisibility() != VISIBLE);
    }

    protected static void show(View v, boolean visible) {
        if (v != null) v.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Calls the VideoAllCallBack, if any, with the url and (title, this). */
    protected void callBack(CallBackCall call) {
        if (mVideoAllCallBack != null) call.on(mVideoAllCallBack, mOriginUrl, mTitle, this);
    }

    protected interface CallBackCall {
        void on(VideoAllCallBack c, String url, Object... objects);
    }
}
