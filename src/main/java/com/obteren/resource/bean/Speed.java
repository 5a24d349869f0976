package com.obteren.resource.bean;

/**
 * One choice of the speed or aspect ratio panel: its position in the list and its label.
 */
public class Speed {
    private int position;
    private String name;

    public Speed(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
