package com.obteren.resource.bean;

import java.util.List;

/**
 * Result of the invite list request.
 */
public class InviteListResult {
    private List<InviteListBean> items;

    public List<InviteListBean> getItems() {
        return items;
    }

    public void setItems(List<InviteListBean> items) {
        this.items = items;
    }
}
