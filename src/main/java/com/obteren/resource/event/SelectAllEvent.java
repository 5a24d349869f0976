/*
 * Event whose flag DownloadedFragment copies onto every item's selection while visible.
 */
package com.obteren.resource.event;

public class SelectAllEvent {

    public boolean isSelectAll;

    public SelectAllEvent(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }
}
