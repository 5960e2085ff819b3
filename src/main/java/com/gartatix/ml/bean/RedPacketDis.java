/*
 * Exposes one value as text; callers must parse it and handle malformed numbers.
 */
package com.gartatix.ml.bean;

/**
 * Red packet configuration value (a number as text).
 */
public class RedPacketDis {

    private String value;

    public String getValue() {
        return value;
    }
}
