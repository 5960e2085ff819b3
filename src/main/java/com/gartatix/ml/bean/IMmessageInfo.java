/*
 * Getters only. q and n stay null when the message lacks them, and each still needs its own
 * parsing.
 */
package com.gartatix.ml.bean;

/**
 * Raw fields q and n of an IM message (each a JSON string), read by round-tripping it through Gson.
 */
public class IMmessageInfo {

    private String q;
    private String n;

    public String getQ() {
        return q;
    }

    public String getN() {
        return n;
    }
}
