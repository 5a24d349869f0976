package com.obteren.resource.bean;

/**
 * One home channel tab. id 0 is the recommend page, any other id a channel page.
 */
public class VideoChannel {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
