/*
 * Holds one page of a channel's video list: the videos, a flag marking whether this is the last
 * page, and the filter values the channel offers. It is a plain data holder with getters and
 * setters and no logic of its own. The nested VideoItem is the record for each video. Arrays and
 * lists are returned as stored, not copied.
 */
package com.obteren.resource.bean;

import java.util.List;

/**
 * One page of a channel's video list, with the filter values (subtype, area, year) the
 * channel offers.
 */
public class CategoryVideoList {
    /**
     * Defaults to false when no value is set.
     */
    private boolean last;
    /**
     * Null until set; callers iterating it must allow for that.
     */
    private List<VideoItem> items;
    /**
     * Filter values. Each may be null or empty when the channel has none.
     */
    private String[] subtype;
    /**
     * Same rule as subtype: may be null or empty.
     */
    private String[] area;
    private String[] year;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public List<VideoItem> getItems() {
        return items;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
    }

    public String[] getSubtype() {
        return subtype;
    }

    public void setSubtype(String[] subtype) {
        this.subtype = subtype;
    }

    public String[] getArea() {
        return area;
    }

    public void setArea(String[] area) {
        this.area = area;
    }

    public String[] getYear() {
        return year;
    }

    public void setYear(String[] year) {
        this.year = year;
    }

    /**
     * One video in a channel list.
     */
    public static class VideoItem {
        /**
         * A long id, 0 until set.
         */
        private long videoId;
        private String title;
        private String imgUrl;
        /**
         * A display string kept as given; nothing here parses it.
         */
        private String updateText;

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
    }
}
