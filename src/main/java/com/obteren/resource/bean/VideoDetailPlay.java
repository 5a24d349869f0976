package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * One episode of a video. It comes from the play list JSON (VideoDetailPlayResult); selected,
 * download, downloadUrl and downloadProgress are client state. Serializable because episode lists
 * go into Bundles and into DownloadInfo.
 */
public class VideoDetailPlay implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long videoId;
    private String title;
    /**
     * Zero-based episode number.
     */
    private int episode;
    private String playUrl;
    /**
     * Below 100 playUrl plays directly; from 100 on it must be resolved first.
     */
    private int source;
    /**
     * 1 for the episode being played or picked, otherwise 0.
     */
    private int selected;
    /**
     * 1 when the episode is downloaded or queued, otherwise 0.
     */
    private int download;
    private String downloadUrl;
    /**
     * Percent.
     */
    private int downloadProgress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
