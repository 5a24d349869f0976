/*
 * A single int count with a getter and setter, 0 until set.
 */
package com.obteren.resource.bean;

/**
 * The user's coin balance.
 */
public class CoinBalance {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
