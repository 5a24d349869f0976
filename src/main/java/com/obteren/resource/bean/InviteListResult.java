package com.obteren.resource.bean;

import java.util.List;

/**
 * Result of the invite list request: the user's own invite code and the users who entered it.
 */
public class InviteListResult {
    private String inviteCode;
    private List<InviteListBean> items;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public List<InviteListBean> getItems() {
        return items;
    }

    public void setItems(List<InviteListBean> items) {
        this.items = items;
    }
}
