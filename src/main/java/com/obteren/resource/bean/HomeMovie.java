/*
 * Holds one movie's summary as plain fields, each with a getter and setter and no logic, so any
 * field that is never set stays null, or 0 for videoId. Being Serializable, it can travel inside a
 * Bundle as a single object.
 */
package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * Movie summary used by the home, album, explore, suggestion and favourite lists. Serializable
 * because it is put into Bundles.
 */
public class HomeMovie implements Serializable {
    /**
     * Fixed at 1, so a serialized copy reads back as long as the class shape is compatible;
     * changing it makes reading a copy written under the old value throw InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long, so a missing id reads as 0 rather than null.
     */
    private long videoId;
    private String title;
    private String imgUrl;
    private String updateText;
    private String actor;
    private String area;
    private String category;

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

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
