/*
 * Starts and stops the frame animation on a voice-message icon by swapping the ImageView's
 * background between an animation list and a static image. The one-argument forms use fixed
 * default resources.
 */
package com.gartatix.ml.common;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gartatix.ml.R;

public class VoiceAnimationUtils {//语音播放动画效果封装

    private static VoiceAnimationUtils playUtils;

    public static VoiceAnimationUtils Instance() {
        if (playUtils == null) {
            playUtils = new VoiceAnimationUtils();
        }
        return playUtils;
    }

    public void play(ImageView imgVoice, int playVoiceRes) {
        if (imgVoice == null) {
            return;
        }
        imgVoice.setBackgroundResource(playVoiceRes);
        // Starts only when the resource inflated to an AnimationDrawable; otherwise the background
        // is just set.
        if (imgVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) imgVoice.getBackground();
            drawable.start();
        }
    }

    public void stop(ImageView imgVoice, int voiceRes) {
        if (imgVoice == null) {
            return;
        }
        // Does nothing unless the current background is an AnimationDrawable, so stop on an idle
        // icon leaves it unchanged.
        if (imgVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) imgVoice.getBackground();
            drawable.stop();
            // The static background is applied on a later pass of the view's message queue, not
            // right after stopping.
            imgVoice.post(new Runnable() {
                @Override
                public void run() {
                    imgVoice.setBackgroundResource(voiceRes);
                }
            });

        }
    }


    public void play(ImageView imgVoice) {
        play(imgVoice, R.drawable.nim_audio_animation_list_left2);
    }

    public void stop(ImageView imgVoice) {
        stop(imgVoice, R.mipmap.voice_while3);
    }
}
