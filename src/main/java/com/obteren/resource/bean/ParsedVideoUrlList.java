/*
 * Holds a list of playable media entries, each giving a base host, name, URL, two resolution
 * strings and request headers. Callers read the list through getItems and then read each entry
 * through its own getters, and the list is null until setItems is called.
 */
package com.obteren.resource.bean;

import com.google.gson.JsonObject;

import java.util.List;

public class ParsedVideoUrlList {
    private List<VideoPlayItem> items;

    public List<VideoPlayItem> getItems() {
        return items;
    }

    public void setItems(List<VideoPlayItem> items) {
        this.items = items;
    }

    /**
     * Static nested class, so an entry can be created on its own without an enclosing
     * ParsedVideoUrlList.
     */
    public static class VideoPlayItem {
        private String baseHost;
        private String mediaName;
        private String mediaUrl;
        /**
         * mediaResolution and resolution are separate strings, and nothing here keeps them in step
         * with each other.
         */
        private String mediaResolution;
        private String resolution;
        /**
         * Kept as a Gson JsonObject tree rather than Map<String,String>, so passing these headers
         * on to DownloadInfo needs an explicit conversion.
         */
        private JsonObject headers;

        public String getBaseHost() {
            return baseHost;
        }

        public void setBaseHost(String baseHost) {
            this.baseHost = baseHost;
        }

        public String getMediaName() {
            return mediaName;
        }

        public void setMediaName(String mediaName) {
            this.mediaName = mediaName;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public String getMediaResolution() {
            return mediaResolution;
        }

        public void setMediaResolution(String mediaResolution) {
            this.mediaResolution = mediaResolution;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public JsonObject getHeaders() {
            return headers;
        }

        public void setHeaders(JsonObject headers) {
            this.headers = headers;
        }
    }
}
