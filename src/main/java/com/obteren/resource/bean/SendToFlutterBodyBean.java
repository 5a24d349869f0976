package com.obteren.resource.bean;

/**
 * The body sent to the Flutter "sign" step, serialized with Gson as
 * {"index","url","sid","videoId"} (all strings, in this order).
 */
public class SendToFlutterBodyBean {
    /**
     * Episode position.
     */
    private String index;
    /**
     * Play URL of the episode.
     */
    private String url;
    /**
     * Source of the episode.
     */
    private String sid;
    private String videoId;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
