/*
 * Holds only msg; the type arrives separately through RobotvideoInfo2.
 */
package com.gartatix.ml.bean;

/**
 * Message part of a robot video call message; msg is the image URL.
 */
public class RobotvideoInfo {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
