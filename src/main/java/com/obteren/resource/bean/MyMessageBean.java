package com.obteren.resource.bean;

/**
 * One row of the message centre: a drawable resource id, a title and a short text.
 */
public class MyMessageBean {
    private int icon;
    private String title;
    private String content;

    public MyMessageBean(int icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
