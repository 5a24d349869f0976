package com.obteren.resource.bean;

/**
 * One entry of the coin exchange list: VIP for some days at a price in coins. Exchanging sends
 * its serviceId.
 */
public class ExchangeCenterBean {
    private int serviceId;
    private String name;
    /**
     * The price in coins.
     */
    private int coin;
    /**
     * Days of VIP the exchange gives.
     */
    private int days;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
