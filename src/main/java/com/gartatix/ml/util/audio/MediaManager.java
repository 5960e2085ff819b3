/*
 * Plays one sound at a time through a single static MediaPlayer. The player is created lazily,
 * reset and reused for each new path, and freed by release. Playback begins asynchronously once
 * the player is prepared. Every error path reports through the same completion listener, so
 * callers can treat a failure like the end of playback.
 */
package com.gartatix.ml.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：全局只有一个播放器，新的播放会替换正在放的
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;
    private static boolean paused;

    /**
     * 播放本地文件或网络地址；无法播放时直接回调完成
     */
    public static void playSound(String path, final MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // Reset stops whatever was playing and returns the player to the idle state that
            // setDataSource requires.
            mediaPlayer.reset();
        }
        final MediaPlayer player = mediaPlayer;
        paused = false;
        // Returning true marks the error as handled, so the player does not fire the completion
        // listener a second time on its own.
        player.setOnErrorListener((mp, what, extra) -> {
            mp.reset();
            if (listener != null) listener.onCompletion(mp);
            return true;
        });
        player.setOnCompletionListener(listener);
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            player.reset();
            // setDataSource or prepareAsync can throw for a bad path. The player is reset for
            // reuse, and the listener hears completion as though playback had ended.
            if (listener != null) listener.onCompletion(player);
        }
    }

    public static boolean isPlaying() {
        try {
            // isPlaying throws in some player states; that case is treated as not playing.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public static void resume() {
        // Resumes only a pause made through pause(); a player that finished or never started stays
        // as it is.
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
    }
}
