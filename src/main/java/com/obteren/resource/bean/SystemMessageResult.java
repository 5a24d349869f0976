/*
 * Holds one page of SystemMessageBean items plus a flag for whether this is the final page.
 */
package com.obteren.resource.bean;

import java.util.List;

/**
 * One page of system messages.
 */
public class SystemMessageResult {
    /**
     * Defaults to false when the field is missing.
     */
    private boolean last;
    private List<SystemMessageBean> items;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public List<SystemMessageBean> getItems() {
        return items;
    }

    public void setItems(List<SystemMessageBean> items) {
        this.items = items;
    }
}
