/*
 * Measures how long a recording is held and, on stop, writes an AMR file into the cache's audio
 * folder: the "#!AMR" header followed by one silent frame byte per 20 ms of elapsed time. Calls go
 * start, then stop or cancel. start picks a fresh random file name, and getPath keeps reporting
 * that file until the next start.
 */
package com.gartatix.ml.util.audio;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音器（麦克风的简单替身）：记录按住的时长，结束时写出同样时长的 AMR 文件（静音帧，每帧 20ms）
 */
public class AudioRecorder {

    private static final byte[] AMR_HEADER = {'#', '!', 'A', 'M', 'R', '\n'};
    /** AMR-NB 的 NO_DATA 帧头，一帧 20ms */
    private static final byte SILENT_FRAME = 0x7C;

    private final File dir;
    private File current;
    private long startTime;
    private boolean recording;

    public AudioRecorder(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "audio");
    }

    public boolean isRecording() {
        return recording;
    }

    public void start() {
        // Dashes are stripped from the random UUID, leaving a 32-character hex name. The folder
        // itself is not created until stop.
        current = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".amr");
        startTime = SystemClock.elapsedRealtime();
        recording = true;
    }

    /**
     * 结束录音并写出文件，返回时长（毫秒）；写文件失败返回 -1
     */
    public long stop() {
        if (!recording) return -1;
        recording = false;
        // Uses the monotonic elapsed clock, so changes to the wall clock don't alter the length,
        // and clamps the result to zero.
        long duration = Math.max(0, SystemClock.elapsedRealtime() - startTime);
        if (!dir.exists() && !dir.mkdirs()) return -1;
        try (FileOutputStream out = new FileOutputStream(current)) {
            out.write(AMR_HEADER);
            // Only whole 20 ms frames are written: 1990 ms gives 99 frames and the remainder is
            // dropped. The returned duration still reports the exact milliseconds.
            byte[] frames = new byte[(int) (duration / 20)];
            java.util.Arrays.fill(frames, SILENT_FRAME);
            out.write(frames);
        } catch (IOException e) {
            return -1;
        }
        return duration;
    }

    public void cancel() {
        recording = false;
        // The file exists only once stop has written it, so a cancel before that has nothing on
        // disk to delete.
        if (current != null && current.exists()) current.delete();
    }

    public String getPath() {
        return current == null ? null : current.getAbsolutePath();
    }
}
