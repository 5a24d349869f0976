/*
 * Event carrying one keyword string to subscribers, stored as given.
 */
package com.obteren.resource.event;

public class SelectKeyWordEvent {
    public String keyword;

    public SelectKeyWordEvent(String keyword) {
        this.keyword = keyword;
    }
}
