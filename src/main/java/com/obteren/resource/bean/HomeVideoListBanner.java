/*
 * Plain data holder for the banner above an album row, with only getters and setters and no
 * checks. Unset strings stay null and unset numbers stay 0.
 */
package com.obteren.resource.bean;

/**
 * Header banner of a home album row. type as in HomeBanner; for type 3 videoId holds the album
 * id.
 */
public class HomeVideoListBanner {
    /**
     * Unlike HomeBanner's String videoId, this is already a long, so type 3 needs no parsing. An
     * absent value reads as 0.
     */
    private long videoId;
    private String title;
    private String img;
    private String updateText;
    private int type;
    /**
     * Unset for non-web banners; this class never checks it against type.
     */
    private String url;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
