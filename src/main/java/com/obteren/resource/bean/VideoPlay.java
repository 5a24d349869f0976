package com.obteren.resource.bean;

/**
 * One play entry of the old episode strip. selected is 1 for the chosen entry.
 */
public class VideoPlay {
    private String title;
    private int selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
