/*
 * Turns press-and-hold touches into recording sessions. A press starts the AudioRecorder and arms
 * a 60 s timer, moves switch between the recording and want-to-cancel states by finger position,
 * and lifting the finger either cancels or completes. The state field drives only the button label
 * and the decision made on lift. The recorder's own recording flag guards every exit path, so
 * complete, cancel and the timer each act at most once, and subclasses receive start, finish and
 * failure callbacks.
 */
package com.gartatix.ml.util.audio;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gartatix.ml.util.ToastUtils;

import java.io.File;

/**
 * 按住录音的按钮：按下开始，松开结束，手指上滑到按钮外松开则取消；最长 60 秒自动结束
 */
public abstract class AudioRecorderButton extends AppCompatButton {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Recordings shorter than one second are discarded in complete.
     */
    private static final long MIN_MS = 1000;
    private static final long MAX_MS = 60 * 1000;

    private final AudioRecorder recorder;
    private int state = STATE_NORMAL;
    /**
     * Posted on press and removed on every exit path, so the cap ends a recording only if the
     * finger is still down after MAX_MS.
     */
    private final Runnable maxTimeout = this::complete;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        recorder = new AudioRecorder(context);
        changeState(STATE_NORMAL);
    }

    protected abstract void onRecordStart();

    protected abstract void onRecordFinish(long durationMs, String filePath);

    protected abstract void onRecordFailed();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button consumes nothing, so no recording can begin.
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recorder.start();
                changeState(STATE_RECORDING);
                postDelayed(maxTimeout, MAX_MS);
                onRecordStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recorder.isRecording()) {
                    // Re-evaluated on every move, so sliding back inside the button returns to the
                    // recording state.
                    changeState(wantToCancel(event.getX(), event.getY()) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Guarded because the timeout may already have completed the recording before the
                // finger lifts.
                if (recorder.isRecording()) {
                    if (state == STATE_WANT_TO_CANCEL) cancelRecord();
                    else complete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recorder.isRecording()) cancelRecord();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean wantToCancel(float x, float y) {
        // The cancel zone is left or right of the button, or above it by more than half its
        // height. Example: for a 100 px tall button, y = -40 keeps recording and y = -60 cancels.
        return x < 0 || x > getWidth() || y < -getHeight() / 2f;
    }

    /**
     * 结束当前录音（如达到时长上限）；太短的录音作废
     */
    public void complete() {
        removeCallbacks(maxTimeout);
        if (!recorder.isRecording()) return;
        long duration = recorder.stop();
        changeState(STATE_NORMAL);
        // This check also catches the -1 failure result from stop, which gets its own toast text.
        // The partial file is deleted in both cases.
        if (duration < MIN_MS) {
            String path = recorder.getPath();
            if (path != null) new File(path).delete();
            ToastUtils.showToast(getContext(), duration < 0 ? "录音失败" : "录音时间过短");
            onRecordFailed();
            return;
        }
        onRecordFinish(duration, recorder.getPath());
    }

    private void cancelRecord() {
        removeCallbacks(maxTimeout);
        recorder.cancel();
        changeState(STATE_NORMAL);
        onRecordFailed();
    }

    private void changeState(int newState) {
        state = newState;
        switch (newState) {
            case STATE_RECORDING:
                setText("松开 结束");
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                break;
            default:
                setText("按住 说话");
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(maxTimeout);
        // Detaching mid-recording discards the file without calling any subclass callback.
        if (recorder.isRecording()) recorder.cancel();
        super.onDetachedFromWindow();
    }
}
