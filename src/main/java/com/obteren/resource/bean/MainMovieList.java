/*
 * Wraps one day's movie list. The nested MovieItem holds each movie's title, image address and
 * date as strings, with no parsing or checks.
 */
package com.obteren.resource.bean;

import java.util.List;

/**
 * The movie calendar's list for one day.
 */
public class MainMovieList {
    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<MovieItem> items;

    public List<MovieItem> getItems() {
        return items;
    }

    public void setItems(List<MovieItem> items) {
        this.items = items;
    }

    /**
     * One movie of the calendar list.
     */
    public static class MovieItem {
        private String title;
        private String imgurl;
        /**
         * Kept as text; nothing here parses or validates it.
         */
        private String date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
