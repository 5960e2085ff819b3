/*
 * Holds the value as an unparsed String, which is null when absent.
 */
package com.gartatix.ml.bean;

/**
 * A single configuration value read by key from the server.
 */
public class AppKeyBean {

    private String value;

    public String getValue() {
        return value;
    }
}
