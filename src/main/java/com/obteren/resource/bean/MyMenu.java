package com.obteren.resource.bean;

/**
 * One entry of the "my" page menu: a drawable resource id and its label.
 */
public class MyMenu {
    private int icon;
    private String name;

    public MyMenu(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
