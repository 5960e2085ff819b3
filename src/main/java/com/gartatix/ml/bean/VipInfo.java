package com.gartatix.ml.bean;

/**
 * A VIP card of the VIP center; validTime in days (-1 = lifetime), checked is the selection.
 */
public class VipInfo {

    private String showPrice;
    private String showDesc;
    private int validTime;
    private float price;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
