/*
 * Plain data holder for one invited user, with getters and setters only.
 */
package com.obteren.resource.bean;

/**
 * One invited user.
 */
public class InviteListBean {
    private String name;
    /**
     * Image address, kept as given; it stays null when the field is absent.
     */
    private String imgurl;
    /**
     * Milliseconds since the epoch.
     */
    private long date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
