package com.obteren.resource.bean;

/**
 * One coin record: what it was for, the amount and when.
 */
public class CoinList {
    private String description;
    private int coin;
    /**
     * Milliseconds since the epoch.
     */
    private long createtime;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
