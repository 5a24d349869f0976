package com.obteren.resource.bean;

/**
 * The "data" object of the splash config request: the API and play base URLs.
 */
public class AppConfig {
    private String baseUrl;
    private String playUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
