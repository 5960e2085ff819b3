/*
 * Forwards recording start and finish to an optional listener, converting the duration to rounded
 * seconds. Failures are not forwarded.
 */
package com.gartatix.ml.util.audio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 语音介绍的录音按钮：onFinish 给出录音时长（秒，四舍五入）和文件路径
 */
public class EditVoiceAudioRecorderButton extends AudioRecorderButton {

    public abstract static class AudioFinishRecorderListener {
        public void onStart() {
        }

        public abstract void onFinish(long seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;

    public EditVoiceAudioRecorderButton(Context context) {
        super(context);
    }

    public EditVoiceAudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onRecordStart() {
        if (listener != null) listener.onStart();
    }

    @Override
    protected void onRecordFinish(long durationMs, String filePath) {
        // Adding 500 before the integer division rounds half up: 1499 ms gives 1 and 1500 ms gives
        // 2.
        if (listener != null) listener.onFinish((durationMs + 500) / 1000, filePath);
    }

    /**
     * Left empty, so this listener learns of a too-short or cancelled recording only by never
     * receiving onFinish.
     */
    @Override
    protected void onRecordFailed() {
    }
}
