/*
 * Both balances are ints, so they are whole units and read 0 when the wallet omits them.
 */
package com.gartatix.ml.bean;

/**
 * A user's wallet: deposit is the coin (寻币) balance, beans the 寻豆 balance.
 */
public class UserWalletBean {

    private int deposit;
    private int beans;

    public int getDeposit() {
        return deposit;
    }

    public int getBeans() {
        return beans;
    }
}
