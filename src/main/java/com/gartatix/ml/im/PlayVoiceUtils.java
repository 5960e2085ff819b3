/*
 * Maps a voice-bubble type to its animation and its still image and hands them to
 * VoiceAnimationUtils, which plays or stops the animation on the given ImageView.
 */
package com.gartatix.ml.im;

import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.common.VoiceAnimationUtils;

/**
 * 语音条播放动画。type：1 收到的语音（左侧），2 自己发出的语音（右侧），其他值（3、4）为资料页的语音签名。
 */
public class PlayVoiceUtils {

    public static final int TYPE_SEND = 2;
    public static final int TYPE_RECEIVE = 1;

    /**
     * Created on first Instance call; it holds no state, so one object serves every caller.
     */
    private static PlayVoiceUtils playVoiceUtils;

    private PlayVoiceUtils() {
    }

    public static PlayVoiceUtils Instance() {
        if (playVoiceUtils == null) {
            playVoiceUtils = new PlayVoiceUtils();
        }
        return playVoiceUtils;
    }

    public void play(ImageView view, int type) {
        VoiceAnimationUtils.Instance().play(view, animationRes(type));
    }

    /**
     * Stops the animation and puts the still image for the same type back.
     */
    public void stop(ImageView view, int type) {
        VoiceAnimationUtils.Instance().stop(view, stillRes(type));
    }

    private int animationRes(int type) {
        switch (type) {
            case TYPE_SEND:
                return R.drawable.nim_audio_animation_list_right;
            case TYPE_RECEIVE:
                return R.drawable.nim_audio_animation_list_left;
            // Every type other than 1 and 2 uses the third set, so 3 and 4 share it.
            default:
                return R.drawable.nim_audio_animation_list_left2;
        }
    }

    /**
     * Must stay in step with animationRes so stop restores the still image of the same side.
     */
    private int stillRes(int type) {
        switch (type) {
            case TYPE_SEND:
                return R.mipmap.voice_while_right3;
            case TYPE_RECEIVE:
                return R.mipmap.voice_while_left3;
            default:
                return R.mipmap.voice_while3;
        }
    }
}
