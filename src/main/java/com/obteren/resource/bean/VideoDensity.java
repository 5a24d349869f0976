package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * One choice of the resolution picker: its label (e.g. "高清") and the episode as played in that
 * resolution. selected is 1 for the chosen entry. Serializable because the picker receives the
 * list in its arguments.
 */
public class VideoDensity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private VideoDetailPlay play;
    private int selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VideoDetailPlay getPlay() {
        return play;
    }

    public void setPlay(VideoDetailPlay play) {
        this.play = play;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
