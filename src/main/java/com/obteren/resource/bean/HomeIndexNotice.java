package com.obteren.resource.bean;

/**
 * One system notice, held in HomeIndexNoticeResult.
 */
public class HomeIndexNotice {
    private String text;
    /**
     * When the notice was published, "yyyy-MM-dd HH:mm:ss".
     */
    private String time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }
}
