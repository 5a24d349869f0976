/*
 * Event carrying one HistoryMovie reference to subscribers, stored exactly as passed.
 */
package com.obteren.resource.event;

import com.obteren.resource.model.HistoryMovie;

public class RefreshHistoryEvent {
    public HistoryMovie historyMovie;

    public RefreshHistoryEvent(HistoryMovie historyMovie){
        this.historyMovie = historyMovie;
    }

}
