package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * One choice of the resolution picker. selected is 1 for the chosen entry. Serializable because the
 * picker receives the list in its arguments.
 */
public class VideoDensity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
