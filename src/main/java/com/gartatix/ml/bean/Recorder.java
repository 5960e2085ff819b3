package com.gartatix.ml.bean;

/**
 * A voice recording: length in milliseconds (despite the field's name) and the file path.
 */
public class Recorder {

    private long seconds;
    private String filePathString;

    public Recorder(long seconds, String filePathString) {
        this.seconds = seconds;
        this.filePathString = filePathString;
    }

    public long getSeconds() {
        return seconds;
    }

    public String getFilePathString() {
        return filePathString;
    }
}
