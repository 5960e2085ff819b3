/*
 * A mutable pair of display strings. Both stay null until set, and no formatting or units are
 * applied here.
 */
package com.gartatix.ml.bean;

/**
 * Duration and cost of a finished call, shown on the impression screen.
 */
public class ChatSpend {

    private String callTime;
    private String spend;

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getSpend() {
        return spend;
    }

    public void setSpend(String spend) {
        this.spend = spend;
    }
}
