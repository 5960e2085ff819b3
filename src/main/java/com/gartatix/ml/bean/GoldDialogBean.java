/*
 * Read-only option. The price and coin amount are preformatted display strings, while the bonus
 * giveCoin is an int that reads 0 when absent.
 */
package com.gartatix.ml.bean;

/**
 * A recharge option of the buy-gold dialog.
 */
public class GoldDialogBean {

    private int coinId;
    private String showPrice;
    private String showCoin;
    /** 赠送的寻币 */
    private int giveCoin;

    public int getCoinId() {
        return coinId;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getShowCoin() {
        return showCoin;
    }

    public int getGiveCoin() {
        return giveCoin;
    }
}
