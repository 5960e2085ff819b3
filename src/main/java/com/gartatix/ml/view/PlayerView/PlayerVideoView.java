/*
 * A video view that stacks an ExoPlayer PlayerView with a cover image, loops whatever it plays and
 * keeps the playback controls hidden. The player is created in the constructor. player(url) then
 * prepares an HTTP-backed media source built through ExoPlayerHelper, and the cover is hidden once
 * buffering begins. start, resume and pause toggle playWhenReady. After release nulls the player,
 * setVolume, start, resume and pause do nothing, and player(url) must not be called.
 */
package com.gartatix.ml.view.PlayerView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;
import com.lzx.musiclibrary.cache.CacheConfig;
import com.lzx.musiclibrary.cache.CacheUtils;
import com.lzx.musiclibrary.playback.player.ExoPlayerHelper;

public class PlayerVideoView extends FrameLayout {
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private ImageView imageView;

    public PlayerVideoView(Context context) {
        this(context,null);
    }

    public PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_player,this);
        initView();

    }

    private void initView() {
        playerView=findViewById(R.id.player_view);
        imageView=findViewById(R.id.iv_video_img);
        initPlayerView();
    }

    /**
     * The controller is turned off at every level (no auto show, disabled, unused), so touches
     * never reveal playback controls. REPEAT_MODE_ALL restarts the media when it ends.
     */
    private void initPlayerView() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.setControllerHideOnTouch(true);
        playerView.hideController();
        playerView.setEnabled(false);
        playerView.setUseController(false);
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Volume [0-1]
     */
    public void setVolume(float playerVolume){
        if(player!=null){
            player.setVolume(playerVolume);
        }
    }

    public void setImgUrl(String videoImg){
        if(TextUtils.isEmpty(videoImg))return;
        GlideUtils.getInstance().loadImg(videoImg,imageView);
    }

    public void player(String url) {
        // Empty or null URLs are ignored. prepare keeps the position and resets state, and does
        // not start playback on its own.
        if(TextUtils.isEmpty(url))return;
        MediaSource source=buildMediaSource(Uri.parse(url));
        player.prepare(source, false, true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The cover image stays until the first buffering state, then hides for good
                // because nothing makes it visible again.
                if(playbackState==Player.STATE_BUFFERING){
                    imageView.setVisibility(GONE);
                }
            }
        });
    }

    private String getProxyUrl(String url) {
        CacheConfig cacheConfig=CacheConfig.DEFAULT;
        return CacheUtils.createHttpProxyCacheServerBuilder(getContext(), cacheConfig)
                .build().getProxyUrl(url);
    }

    public MediaSource buildMediaSource(Uri uri) {
        // The literal string "user-agent" is sent as the HTTP User-Agent value.
        DefaultHttpDataSourceFactory dataSourceFactory=new DefaultHttpDataSourceFactory("user-agent");
        return ExoPlayerHelper.getInstance().buildMediaSource(dataSourceFactory, uri, null);
    }

    public void start(){
        if(player!=null){
            player.setPlayWhenReady(true);
        }
    }

    public void resume() {
        // Forwards the lifecycle call to PlayerView and also restarts playback.
        if(playerView!=null&&player!=null){
            playerView.onResume();
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if(playerView!=null&&player!=null){
            playerView.onPause();
            player.setPlayWhenReady(false);
        }
    }

    public void release() {
        if(player!=null){
            // stop comes before release. Nulling the field is what lets the guarded methods skip
            // later calls.
            player.stop();
            player.release();
            player=null;
        }
    }
}
