/*
 * Holds one page of HomeMovie items plus a flag for whether this is the final page.
 */
package com.obteren.resource.bean;

import java.util.List;

/**
 * One page of movies (the favourite list).
 */
public class SearchMovieResult {
    /**
     * True on the final page; it defaults to false when the field is missing.
     */
    private boolean last;
    private List<HomeMovie> items;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public List<HomeMovie> getItems() {
        return items;
    }

    public void setItems(List<HomeMovie> items) {
        this.items = items;
    }
}
