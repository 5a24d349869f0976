package com.obteren.resource.bean;

import java.util.List;

/**
 * One page of the user's coin records, newest first.
 */
public class CoinListResult {
    private boolean last;
    private List<CoinList> items;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public List<CoinList> getItems() {
        return items;
    }

    public void setItems(List<CoinList> items) {
        this.items = items;
    }
}
