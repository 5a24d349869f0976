/*
 * Serializable wrapper for a list of VideoDetailPlay; the list and its elements must also be
 * serializable for serialization to succeed.
 */
package com.obteren.resource.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDetailPlayResult implements Serializable {

    private List<VideoDetailPlay> plays;

    public List<VideoDetailPlay> getPlays() {
        return plays;
    }

    public void setPlays(List<VideoDetailPlay> plays) {
        this.plays = plays;
    }
}
