/*
 * Read-only row. intimacy is kept as a String, so sorting or doing arithmetic on it needs parsing
 * first.
 */
package com.gartatix.ml.bean;

/**
 * One row of the affinity (亲密) list, parsed from the "data" array of the affinity list call.
 */
public class AffinityBean {

    private String userId;
    private String icon;
    private String nickName;
    private String intimacy;

    public String getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIntimacy() {
        return intimacy;
    }
}
