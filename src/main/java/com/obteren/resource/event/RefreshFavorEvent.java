/*
 * Event pairing a success flag with a video id given as a String.
 */
package com.obteren.resource.event;

public class RefreshFavorEvent {
    public boolean isSuccess;
    public String videoId;

    public RefreshFavorEvent(boolean isSuccess,String videoId) {
        this.isSuccess = isSuccess;
        this.videoId = videoId;
    }

}
