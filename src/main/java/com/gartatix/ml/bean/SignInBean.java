/*
 * Describes one cell of the calendar. showDay and goodsName are for display, icon and number
 * describe the reward, and isSignIn marks a day already signed.
 */
package com.gartatix.ml.bean;

/**
 * A day of the sign-in calendar and its reward; type 2 rewards are counted in days.
 */
public class SignInBean {

    private String showDay;
    private String goodsName;
    private String icon;
    private int number;
    private int type;
    /**
     * The getter is named isIsSignIn because the boolean field itself starts with is. Absent, it
     * reads false.
     */
    private boolean isSignIn;

    public String getShowDay() {
        return showDay;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIcon() {
        return icon;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public boolean isIsSignIn() {
        return isSignIn;
    }
}
