/*
 * The flag is a String, so compare it with "true" as text.
 */
package com.gartatix.ml.bean;

/**
 * Whether the other user follows the current user ("true" / "false").
 */
public class Follow {

    private String isPassiveFollow;

    public String getIsPassiveFollow() {
        return isPassiveFollow;
    }
}
