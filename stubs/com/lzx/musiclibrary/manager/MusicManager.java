// Stand-in for the lzx MusicLibrary (not served here): only the members this app calls. One clip at a time, played
// by android.media.MediaPlayer, with the player events sent to the registered listeners on the main looper.
package com.lzx.musiclibrary.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    public static final int STATE_IDLE = 1, STATE_ASYNC_LOADING = 2, STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_ERROR = 5, STATE_STOP = 6;
    private static MusicManager instance;
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SongInfo current;
    private int state = STATE_IDLE;

    public static synchronized MusicManager get() {
        if (instance == null) instance = new MusicManager();
        return instance;
    }

    public static boolean isPlaying() {
        return get().state == STATE_PLAYING;
    }

    public int getStatus() {
        return state;
    }

    public SongInfo getCurrPlayingMusic() {
        return current;
    }

    public void addPlayerEventListener(OnPlayerEventListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removePlayerEventListener(OnPlayerEventListener l) {
        listeners.remove(l);
    }

    private List<OnPlayerEventListener> ls() {
        return new ArrayList<>(listeners);
    }

    public void playMusicByInfo(final SongInfo info) {
        if (info == null) return;
        releasePlayer();
        current = info;
        state = STATE_ASYNC_LOADING;
        for (OnPlayerEventListener l : ls()) l.onMusicSwitch(info);
        for (OnPlayerEventListener l : ls()) l.onAsyncLoading(false);
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (player != mp) return;
            mp.start();
            state = STATE_PLAYING;
            for (OnPlayerEventListener l : ls()) l.onAsyncLoading(true);
            for (OnPlayerEventListener l : ls()) l.onPlayerStart();
        });
        mp.setOnCompletionListener(p -> {
            if (player != mp) return;
            // Completion only releases the player and goes idle, with no next clip. The library
            // can move on through a play list according to its play mode.
            releasePlayer();
            state = STATE_IDLE;
            for (OnPlayerEventListener l : ls()) l.onPlayCompletion(info);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (player == mp) fail("MediaPlayer error " + what + "," + extra);
            return true;
        });
        try {
            mp.setDataSource(info.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            main.post(() -> {
                if (player == mp) fail(msg);
            });
        }
    }

    private void fail(String msg) {
        releasePlayer();
        state = STATE_ERROR;
        for (OnPlayerEventListener l : ls()) l.onError(msg);
    }

    public void pauseMusic() {
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
            for (OnPlayerEventListener l : ls()) l.onPlayerPause();
        }
    }

    public void resumeMusic() {
        if (player != null && state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
            for (OnPlayerEventListener l : ls()) l.onPlayerStart();
        }
    }

    public void stopMusic() {
        boolean had = player != null;
        releasePlayer();
        state = STATE_STOP;
        if (had) for (OnPlayerEventListener l : ls()) l.onPlayerStop();
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (Exception ignored) {
            }
            mp.release();
        }
    }
}
