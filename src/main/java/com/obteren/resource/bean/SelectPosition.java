/*
 * Serializable holder for a chosen episode position and the isKeyMovie flag.
 */
package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * Description 选择某一集selectPosition
 */
public class SelectPosition implements Serializable {
    public int position;

    public int isKeyMovie;

    /**
     * Leaves isKeyMovie at 0.
     */
    public SelectPosition(int position) {
        this.position = position;
    }

    public SelectPosition(int position, int isKeyMovie) {
        this.position = position;
        this.isKeyMovie = isKeyMovie;
    }

}
