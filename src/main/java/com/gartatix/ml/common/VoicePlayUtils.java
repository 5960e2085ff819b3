/*
 * Plays voice clips from a URL or local path through MusicManager and ties a speaking animation to
 * the ImageView of the clip that was started. The private constructor registers one player
 * listener that stops that view's animation on pause, completion, stop or error, so the icon
 * resets when playback ends. perView is shared between that listener and the play methods.
 */
package com.gartatix.ml.common;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.io.File;

public class VoicePlayUtils {
    private VoicePlayUtils() {
        MusicManager.get().addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onMusicSwitch(SongInfo music) {

            }

            @Override
            public void onPlayerStart() {

            }

            @Override
            public void onPlayerPause() {
                VoiceAnimationUtils.Instance().stop(perView);
            }

            @Override
            public void onPlayCompletion(SongInfo music) {
                VoiceAnimationUtils.Instance().stop(perView);
            }

            @Override
            public void onPlayerStop() {
                VoiceAnimationUtils.Instance().stop(perView);
            }

            @Override
            public void onError(String errorMsg) {
                VoiceAnimationUtils.Instance().stop(perView);

            }

            @Override
            public void onAsyncLoading(boolean value) {

            }
        });
    }

    private static VoicePlayUtils playUtils;
    /**
     * Holds the view of the clip last started with a view, and stays null until then.
     * VoiceAnimationUtils ignores null views, so the stop calls do nothing before that.
     */
    private ImageView perView;

    public static VoicePlayUtils getInstance() {
        if (playUtils == null) {
            playUtils = new VoicePlayUtils();
        }
        return playUtils;
    }

    /**
     * Ignores the request while anything is playing. Each accepted call adds the caller's listener
     * to MusicManager. It stops the previous view's animation but leaves perView unchanged, so
     * this clip gets no animation.
     */
    public void playVipVoice(String url, OnPlayerEventListener onPlayerEventListener) {
        if (MusicManager.isPlaying()) {
            return;
        }
        VoiceAnimationUtils.Instance().stop(perView);


        if (TextUtils.isEmpty(url)) {
            Toast.makeText(MyApplication.getContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!url.contains("http")) {
            File file = new File(url);
            if (!file.exists()) {
                Toast.makeText(MyApplication.getContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        MusicManager.get().addPlayerEventListener(onPlayerEventListener);

        SongInfo songInfo = new SongInfo();
        // The current time in milliseconds gives each request a new song id; the URL also serves
        // as the song name.
        songInfo.setSongId(String.valueOf(System.currentTimeMillis()));
        songInfo.setSongUrl(url);
        songInfo.setSongName(url);
        MusicManager.get().playMusicByInfo(songInfo);
    }

    /**
     * A tap on the view that is already playing is ignored. Otherwise the old view's animation is
     * stopped, and this clip starts playing with its own animation.
     */
    public void playVipVoice(String url, ImageView imgView) {
        if (MusicManager.isPlaying()) {
            if (this.perView != null) {
                if (perView.equals(imgView)) {
                    return;
                }
            }

        }
        VoiceAnimationUtils.Instance().stop(perView);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(MyApplication.getContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
            return;
        }
        if (url.contains("http")) {

        } else {
            File file = new File(url);
            if (!file.exists()) {
                Toast.makeText(MyApplication.getContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Set before playback starts so that the listener's stop calls target this view.
        this.perView = imgView;
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(String.valueOf(System.currentTimeMillis()));
        songInfo.setSongUrl(url);
        songInfo.setSongName(url);
        MusicManager.get().playMusicByInfo(songInfo);
        VoiceAnimationUtils.Instance().play(imgView);
    }

    public void stopVoice() {
        MusicManager.get().stopMusic();
        VoiceAnimationUtils.Instance().stop(perView);
    }
}
