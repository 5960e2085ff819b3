/*
 * Holds one purchasable VIP card plus a client-side checked flag for the selection UI. checked is
 * the only settable field and starts false. showPrice and showDesc are display text, while price
 * is a separate float.
 */
package com.gartatix.ml.bean;

/**
 * A VIP card of the VIP center (vipId, vipClassification 1/2/3); validTime in days (-1 = lifetime), checked is the selection.
 */
public class VipInfo {

    private int vipId;
    //1 VIP，2 SVIP，其他 铂金
    private int vipClassification;
    private String showPrice;
    private String showDesc;
    /**
     * -1 means lifetime, so check it before any date arithmetic; adding -1 days would give
     * yesterday.
     */
    private int validTime;
    /**
     * A float cannot hold some decimals exactly, for example 0.1, so format it for display instead
     * of comparing for equality.
     */
    private float price;
    private boolean checked;
    /** 开通赠送的数量 */
    private int payGiveBeans;

    public int getVipId() {
        return vipId;
    }

    public int getVipClassification() {
        return vipClassification;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public int getValidTime() {
        return validTime;
    }

    public float getPrice() {
        return price;
    }

    public int getPayGiveBeans() {
        return payGiveBeans;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
