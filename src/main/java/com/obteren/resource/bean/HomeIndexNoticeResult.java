/*
 * Wraps a list of HomeIndexNotice items; the list stays null until it is set.
 */
package com.obteren.resource.bean;

import java.util.List;

public class HomeIndexNoticeResult {
    private List<HomeIndexNotice> items;

    public List<HomeIndexNotice> getItems() {
        return items;
    }

    public void setItems(List<HomeIndexNotice> items) {
        this.items = items;
    }
}
