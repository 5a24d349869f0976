/*
 * Plain data holder for one home-page album: its id, title, list of HomeMovie entries, video count
 * and banner. The getters and setters store and return values as given, with no checks or copying.
 */
package com.obteren.resource.bean;

import java.util.List;

public class HomeMovieAlbum {
    private long albumId;
    private String albumTitle;
    private List<HomeMovie> videoList;
    /**
     * Stored separately from videoList, and nothing here keeps it equal to that list's size, so
     * the two can differ.
     */
    private int videoCount;
    private HomeVideoListBanner banner;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public List<HomeMovie> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<HomeMovie> videoList) {
        this.videoList = videoList;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public HomeVideoListBanner getBanner() {
        return banner;
    }

    public void setBanner(HomeVideoListBanner banner) {
        this.banner = banner;
    }
}
