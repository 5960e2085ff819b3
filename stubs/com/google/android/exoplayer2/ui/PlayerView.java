// Stand-in for ExoPlayer (not served here): the video view: a SurfaceView for the player's picture; there is no controller UI, the controller
// settings are kept.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;
    private boolean useController = true, controllerAutoShow = true, controllerHideOnTouch = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as use_controller are not read in this stub, unlike ExoPlayer.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceHolder(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceHolder(null);
            }
        });
    }

    /**
     * This only stores the player, unlike ExoPlayer, which hands it the surface at once; here it
     * gets a surface only on the next surfaceCreated.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() { return player; }
    public void setUseController(boolean use) { useController = use; }
    public boolean getUseController() { return useController; }
    public void setControllerAutoShow(boolean autoShow) { controllerAutoShow = autoShow; }
    public void setControllerHideOnTouch(boolean hide) { controllerHideOnTouch = hide; }
    public void hideController() { }
    public void onResume() { }
    public void onPause() { }
}
