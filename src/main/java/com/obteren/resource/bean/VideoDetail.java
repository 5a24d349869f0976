/*
 * Plain data holder for a video's full detail. Every field has a getter and a setter and no logic,
 * so values pass through unchanged whichever path filled them. playJson and downloadUrl carry
 * client-side state next to the server fields. Fields that are never filled stay null, or 0 for
 * the numbers.
 */
package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * The video detail. Online it comes from the detail request; offline it is rebuilt from the
 * stored DownloadMovie. Serializable because it goes into Bundles and into DownloadInfo.
 */
public class VideoDetail implements Serializable {
    /**
     * Kept at 1, since instances go into DownloadInfo; changing it makes reading a copy written
     * under the old value throw InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long, so a missing id reads as 0 rather than null.
     */
    private long videoId;
    private String title;
    private String imgUrl;
    private String actor;
    private String area;
    /**
     * The year is text rather than a number, so it is shown as given and never parsed here.
     */
    private String year;
    private String director;
    /**
     * Numeric type code passed through as given; this class attaches no meaning to its values.
     */
    private int type;
    private String introduction;
    private String category;
    private String updateText;
    /**
     * Passed through without interpretation here. Each VideoDetailPlay carries its own source, and
     * that per-episode value is what decides whether its play URL needs resolving.
     */
    private int source;
    /**
     * The episode list as JSON text, kept for the offline screen.
     */
    private String playJson;
    /**
     * Resolved download address of the episode being downloaded. Set by the client.
     */
    private String downloadUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPlayJson() {
        return playJson;
    }

    public void setPlayJson(String playJson) {
        this.playJson = playJson;
    }

    /**
     * Null until the client sets it; the detail request never fills it.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Each call replaces the previous address, so only the latest episode's address is kept.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
