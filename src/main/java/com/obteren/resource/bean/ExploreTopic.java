package com.obteren.resource.bean;

/**
 * One topic of the explore topic row, held in ExploreTopicResult: an album with its cover image.
 */
public class ExploreTopic {
    private long albumId;
    private String albumTitle;
    private String img;

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getImg() {
        return img;
    }
}
