/*
 * Read-only greeting response. callNumber reads 0 when absent, which looks the same as having no
 * greetings left, and data is null when the list is missing. The isHost and isVip flags in
 * DataBean are ints rather than booleans, so code must compare them with the server's values.
 */
package com.gartatix.ml.bean;

import java.util.List;

/**
 * Greeting (打招呼) candidates and the number of greetings left.
 */
public class HelloBean2 {

    private int callNumber;
    private List<DataBean> data;

    public int getCallNumber() {
        return callNumber;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A user to greet.
     */
    public static class DataBean {

        private String userId;
        private String icon;
        private String nickName;
        private int isHost;
        private int isVip;
        private int vipLevel;

        public String getUserId() {
            return userId;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }

        public int getIsHost() {
            return isHost;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getVipLevel() {
            return vipLevel;
        }
    }
}
