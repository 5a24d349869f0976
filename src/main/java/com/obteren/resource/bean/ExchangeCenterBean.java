package com.obteren.resource.bean;

/**
 * One entry of the coin exchange list. Exchanging sends its serviceId.
 */
public class ExchangeCenterBean {
    private int serviceId;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
}
