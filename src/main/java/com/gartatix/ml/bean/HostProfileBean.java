package com.gartatix.ml.bean;

/**
 * A host's contact numbers.
 */
public class HostProfileBean {

    private String wxNum;
    private String qqNum;

    public String getWxNum() {
        return wxNum;
    }

    public String getQqNum() {
        return qqNum;
    }
}
