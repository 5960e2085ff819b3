// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Voice-message player. No sound is produced here: start() reports prepared, playing and then
 * completion on the main thread; stop() before the end reports an interruption instead.
 */
public class AudioPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private OnPlayListener listener;
    private boolean playing;

    public AudioPlayer(Context context) {
        this(context, null, null);
    }

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The stream type is ignored and onPlaying fires once, at position 0, unlike the NIM SDK
     * player, which plays the file and reports progress while it plays.
     */
    public void start(int audioStreamType) {
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) return;
                if (listener != null) {
                    listener.onPrepared();
                    listener.onPlaying(0);
                }
                playing = false;
                if (listener != null) listener.onCompletion();
            }
        });
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        if (listener != null) listener.onInterrupt();
    }
}
