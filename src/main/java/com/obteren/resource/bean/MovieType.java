package com.obteren.resource.bean;

/**
 * One filter value of a channel page (type, area or year). selected is 1 for the chosen value,
 * otherwise 0.
 */
public class MovieType {
    private String title;
    private int selected;

    public MovieType(String title, int selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
