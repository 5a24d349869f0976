/*
 * Wraps a list of suggested HomeMovie items; the list is null until it is set.
 */
package com.obteren.resource.bean;

import java.util.List;

public class VideoDeitailSuggestResult {
    private List<HomeMovie> items;

    public List<HomeMovie> getItems() {
        return items;
    }

    public void setItems(List<HomeMovie> items) {
        this.items = items;
    }
}
