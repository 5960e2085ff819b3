/*
 * Read-only carrier for one gift event. There is no constructor argument or setter, so the six
 * fields are filled reflectively, as by a JSON parser. number is a primitive int, so a missing
 * count reads 0, and text fields stay null when absent.
 */
package com.gartatix.ml.bean;

/**
 * EventBus message for a gift sent in a chat, shown by GiftMessageShowUtils:
 * sender (nickName, icon), receiver (toNickName), the gift (giftName, giftIcon) and how many.
 */
public class SendGiftBean {

    private String nickName;
    private String icon;
    private String toNickName;
    private String giftName;
    private String giftIcon;
    private int number;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getNumber() {
        return number;
    }
}
