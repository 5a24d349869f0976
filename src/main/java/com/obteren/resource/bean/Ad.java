package com.obteren.resource.bean;

/**
 * One ad (splash, banner slot or pre-roll) from the ad endpoints. A click is reported with id and
 * adType.
 */
public class Ad {
    private long id;
    private int adType;
    /**
     * Target page opened on tap. Empty means the ad is not clickable.
     */
    private String adUrl;
    private String adImgUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    @Override
    public String toString() {
        return "Ad{" +
                "id=" + id +
                ", adType=" + adType +
                ", adUrl='" + adUrl + '\'' +
                ", adImgUrl='" + adImgUrl + '\'' +
                '}';
    }
}
