package com.obteren.resource.bean;

import java.util.List;

/**
 * One page of the explore feed: album rows shown by ExploreAlbumtemViewBinder.
 */
public class ExploreResult {
    private boolean last;
    private List<HomeMovieAlbum> items;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public List<HomeMovieAlbum> getItems() {
        return items;
    }

    public void setItems(List<HomeMovieAlbum> items) {
        this.items = items;
    }
}
