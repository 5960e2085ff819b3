/*
 * Describes one VIP product with read-only fields. Unlike VipInfo, price is kept as text here, and
 * the product carries payGivePrize next to payGiveBeans. There is no selection flag, so selection
 * state must live elsewhere.
 */
package com.gartatix.ml.bean;

/**
 * A VIP product. vipClassification 1 VIP, 2 diamond, 3 platinum; validTime in days
 * (-1 = lifetime); isLoanOriginationFee 2 hides the remaining time.
 */
public class VipInfoBean {

    private int vipId;
    private int vipClassification;
    /**
     * -1 means lifetime, so date arithmetic must treat it as a separate case rather than adding it
     * as days.
     */
    private int validTime;
    /**
     * Reads 0 when absent, which is not 2, so the remaining time stays shown.
     */
    private int isLoanOriginationFee;
    private String showDesc;
    private String showPrice;
    private String price;
    private int payGivePrize;
    private int payGiveBeans;

    public int getVipId() {
        return vipId;
    }

    public int getVipClassification() {
        return vipClassification;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getIsLoanOriginationFee() {
        return isLoanOriginationFee;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getPrice() {
        return price;
    }

    public int getPayGivePrize() {
        return payGivePrize;
    }

    public int getPayGiveBeans() {
        return payGiveBeans;
    }
}
