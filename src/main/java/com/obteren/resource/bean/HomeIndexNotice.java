package com.obteren.resource.bean;

/**
 * One system notice, held in HomeIndexNoticeResult.
 */
public class HomeIndexNotice {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
