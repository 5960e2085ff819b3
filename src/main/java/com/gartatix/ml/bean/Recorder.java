/*
 * Fixed once built: the constructor sets both values and there are no setters, so a new recording
 * needs a new instance.
 */
package com.gartatix.ml.bean;

/**
 * A voice recording: length in milliseconds and the file path.
 */
public class Recorder {

    private long durationMs;
    private String filePathString;

    public Recorder(long durationMs, String filePathString) {
        this.durationMs = durationMs;
        this.filePathString = filePathString;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public String getFilePathString() {
        return filePathString;
    }
}
