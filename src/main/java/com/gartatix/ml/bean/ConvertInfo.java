/*
 * The rate is kept as an unparsed String; convert it before doing arithmetic.
 */
package com.gartatix.ml.bean;

/**
 * Conversion rate configuration (diamonds earned per voice message etc.).
 */
public class ConvertInfo {

    private String value;

    public String getValue() {
        return value;
    }
}
