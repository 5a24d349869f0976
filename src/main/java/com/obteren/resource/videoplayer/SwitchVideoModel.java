package com.obteren.resource.videoplayer;

/**
 * One quality entry (label and URL) handed to the video player's setUp(list, title, headers).
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
