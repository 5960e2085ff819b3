// Stand-in for ExoPlayer (not served here): the player, handed on to android.media.MediaPlayer. prepare() reports STATE_BUFFERING, then
// STATE_READY once the media is prepared (STATE_IDLE with onPlayerError on failure); it plays while playWhenReady.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer mp;
    private boolean prepared, playWhenReady;
    private int state = STATE_IDLE, repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private SurfaceHolder surfaceHolder;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override public void addListener(EventListener l) { if (l != null) listeners.add(l); }
    @Override public void removeListener(EventListener l) { listeners.remove(l); }
    @Override public int getPlaybackState() { return state; }
    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public int getRepeatMode() { return repeatMode; }

    /** Like ExoPlayer, listeners hear of a change through the main looper, so one added right after prepare() hears it too. */
    private void setState(int s) {
        state = s;
        final boolean play = playWhenReady;
        main.post(() -> {
            for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(play, s);
        });
    }

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    /**
     * resetPosition and resetState are ignored, and the source's DataSource.Factory is never used,
     * unlike ExoPlayer, which honours both flags and reads the media through that factory.
     */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        releasePlayer();
        final MediaPlayer p = new MediaPlayer();
        mp = p;
        p.setLooping(repeatMode != REPEAT_MODE_OFF);
        p.setVolume(volume, volume);
        if (surfaceHolder != null) setVideoSurfaceHolder(surfaceHolder);
        p.setOnPreparedListener(x -> {
            if (mp != p) return;
            prepared = true;
            if (playWhenReady) p.start();
            setState(STATE_READY);
        });
        p.setOnCompletionListener(x -> {
            if (mp == p && repeatMode == REPEAT_MODE_OFF) setState(STATE_ENDED);
        });
        p.setOnErrorListener((x, what, extra) -> {
            if (mp == p) fail(new RuntimeException("MediaPlayer error " + what + "," + extra));
            return true;
        });
        setState(STATE_BUFFERING);
        try {
            p.setDataSource(context, ((ExtractorMediaSource) source).getUri());
            p.prepareAsync();
        } catch (final Exception e) {
            main.post(() -> {
                if (mp == p) fail(e);
            });
        }
    }

    private void fail(Exception e) {
        releasePlayer();
        ExoPlaybackException error = new ExoPlaybackException(e.getMessage(), e);
        main.post(() -> {
            for (EventListener l : new ArrayList<>(listeners)) l.onPlayerError(error);
        });
        setState(STATE_IDLE);
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        playWhenReady = play;
        if (mp != null && prepared) {
            if (play) mp.start();
            else mp.pause();
        }
        setState(state);
    }

    @Override
    public void setRepeatMode(int mode) {
        repeatMode = mode;
        if (mp != null) mp.setLooping(mode != REPEAT_MODE_OFF);
        for (EventListener l : new ArrayList<>(listeners)) l.onRepeatModeChanged(mode);
    }

    public void setVolume(float v) {
        volume = v;
        if (mp != null) mp.setVolume(v, v);
    }

    public float getVolume() { return volume; }

    /** Where the video is drawn (PlayerView gives its surface). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mp != null && holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            try {
                mp.setDisplay(holder);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A seek made before the media is prepared is dropped here, unlike ExoPlayer, which keeps it
     * and starts playback from that position.
     */
    @Override public void seekTo(long positionMs) { if (mp != null && prepared) mp.seekTo((int) positionMs); }
    @Override public long getCurrentPosition() { return mp != null && prepared ? mp.getCurrentPosition() : 0; }
    /**
     * An unknown duration is -1 in this stub, where ExoPlayer returns C.TIME_UNSET.
     */
    @Override public long getDuration() { return mp != null && prepared ? mp.getDuration() : -1; }

    @Override
    public void stop() {
        releasePlayer();
        if (state != STATE_IDLE) setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releasePlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void releasePlayer() {
        MediaPlayer p = mp;
        mp = null;
        prepared = false;
        if (p != null) p.release();
    }
}
