/*
 * The rate is text, so callers must parse it before any arithmetic.
 */
package com.gartatix.ml.bean;

/**
 * Conversion rate of red packets.
 */
public class RateBean {

    private String rate;

    public String getRate() {
        return rate;
    }
}
