package com.obteren.resource.bean;

/**
 * One banner of a home or explore carousel. type: 0 video detail (videoId), 1 in-app web view
 * (url), 2 external browser (url), 3 album detail (videoId holds the album id).
 */
public class HomeBanner {
    private long id;
    private String title;
    private String img;
    private int type;
    private String url;
    /**
     * A string: type 0 passes it on as is, type 3 parses it with Long.parseLong.
     */
    private String videoId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
