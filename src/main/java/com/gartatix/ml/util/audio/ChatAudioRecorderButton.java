/*
 * Forwards the base button's recording callbacks to an optional listener, passing the duration
 * exactly as measured, in milliseconds. Each callback is skipped while no listener is set.
 */
package com.gartatix.ml.util.audio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天语音按钮：onFinish 给出录音时长（毫秒）和文件路径
 */
public class ChatAudioRecorderButton extends AudioRecorderButton {

    /**
     * Only onFinish must be overridden; the start and failure callbacks default to doing nothing.
     */
    public abstract static class AudioFinishRecorderListener {
        public void onStart() {
        }

        /**
         * @param seconds 录音时长，单位毫秒
         */
        public abstract void onFinish(long seconds, String filePath);

        public void onRecordFail() {
        }
    }

    private AudioFinishRecorderListener listener;

    public ChatAudioRecorderButton(Context context) {
        super(context);
    }

    public ChatAudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        // Replaces any earlier listener; passing null silences all callbacks.
        this.listener = listener;
    }

    @Override
    protected void onRecordStart() {
        if (listener != null) listener.onStart();
    }

    @Override
    protected void onRecordFinish(long durationMs, String filePath) {
        if (listener != null) listener.onFinish(durationMs, filePath);
    }

    @Override
    protected void onRecordFailed() {
        if (listener != null) listener.onRecordFail();
    }
}
