/*
 * Plain holder for VIP status: start and end kept as unparsed strings, an int vip value and a long
 * coin count.
 */
package com.obteren.resource.bean;

public class VipBean {
    private String vipEnd;

    private String vipStart;

    private int vip;

    private long coin;

    public String getVipEnd() {
        return vipEnd;
    }

    public void setVipEnd(String vipEnd) {
        this.vipEnd = vipEnd;
    }

    public String getVipStart() {
        return vipStart;
    }

    public void setVipStart(String vipStart) {
        this.vipStart = vipStart;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
