/*
 * Plain data holder for one system message, with getters and setters only.
 */
package com.obteren.resource.bean;

/**
 * One system message: its title, text and when it was sent.
 */
public class SystemMessageBean {
    /**
     * Numeric message id held as a long; it reads as 0 if absent.
     */
    private long id;
    /**
     * Unset strings stay null; no trimming or checks happen here.
     */
    private String title;
    private String content;
    /**
     * Milliseconds since the epoch.
     */
    private long createtime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
