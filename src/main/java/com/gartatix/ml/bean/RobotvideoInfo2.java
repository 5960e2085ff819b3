/*
 * videotype is a string, so compare it as text such as "1", not as an int.
 */
package com.gartatix.ml.bean;

/**
 * Type part of a robot video call message ("1" call, "3" hung up).
 */
public class RobotvideoInfo2 {

    private String videotype;

    public String getVideotype() {
        return videotype;
    }
}
