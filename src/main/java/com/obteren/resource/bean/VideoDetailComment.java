/*
 * Holds one comment as a fixed record: all six values are set in the constructor and exposed only
 * through getters.
 */
package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * One comment of the detail page. Serializable because the comment list is handed to a dialog
 * fragment.
 */
public class VideoDetailComment implements Serializable {
    /**
     * Fixed serial id, so the list handed to the dialog fragment reads back as the same class.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String avatar;
    private String name;
    /**
     * The time is kept as ready-made text; no parsing or formatting happens here.
     */
    private String time;
    private String content;
    private int likeCount;

    /**
     * Argument order is id, avatar, name, time, content, likeCount. The four strings share a type,
     * so swapping them compiles without error.
     */
    public VideoDetailComment(int id, String avatar, String name, String time, String content, int likeCount) {
        this.id = id;
        this.avatar = avatar;
        this.name = name;
        this.time = time;
        this.content = content;
        this.likeCount = likeCount;
    }

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
