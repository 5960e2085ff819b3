/*
 * Gift entry whose server fields are read-only, while number and checked are mutable panel state
 * on the same object. Reusing a list therefore keeps earlier picks until they are reset.
 */
package com.gartatix.ml.bean;

/**
 * A gift of the gift panel. effect is the SVGA animation URL, appearanceStyle how it is scaled;
 * type 4 gifts have a fixed count. number and checked are panel state (a new pick starts at 1).
 */
public class GiftListInfo {

    private int giftId;
    private String giftName;
    private String icon;
    private String effect;
    private int appearanceStyle;
    private int type;
    private int price;
    /**
     * A separate price from price; choosing which of the two applies is left to the caller.
     */
    private int vipPrice;
    private String description;
    private boolean redPacket;
    /**
     * The field starts at 1, so a gift built through its no-argument constructor begins with a
     * count of one.
     */
    private int number = 1;
    /**
     * Selection flag of the panel. Clear it on the old gift when another is picked, so only one
     * gift stays checked.
     */
    private boolean checked;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIcon() {
        return icon;
    }

    public String getEffect() {
        return effect;
    }

    public int getAppearanceStyle() {
        return appearanceStyle;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRedPacket() {
        return redPacket;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
