/*
 * The price is kept as an unparsed String; parse it before comparing it with a balance.
 */
package com.gartatix.ml.bean;

/**
 * Price of a paid item (e.g. unlocking a picture).
 */
public class GoodsPrice {

    private String value;

    public String getValue() {
        return value;
    }
}
