/*
 * Serializable bundle describing one download request: the movie, the chosen play item, two list
 * positions, the network and local play paths, the key-movie flag and request headers. There is no
 * no-argument constructor, so every instance is built with all eight values at once and may be
 * changed later through plain getters and setters.
 */
package com.obteren.resource.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Description  下载信息类
 */
public class DownloadInfo implements Serializable {

    /**
     * Pinned so that saved instances still deserialize while the fields stay compatible; changing
     * it makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private VideoDetail movie; //电影实体类

    private int selectDownloadPos; //当前下载文件categeryDetailItem的position

    private int selectPosition; //当前下载文件的position

    private String playUrl; //网络播放信息

    private String realPlayUrl; //本地播放路径

    private VideoDetailPlay VideoDetailPlayItem;//categeryDetailItem的某一个某一审片集合

    private int isKeyMovie;//是否是限时免费电影

    /**
     * Writing this object with Java serialization also writes this map, the movie and the play
     * item, so each must be serializable or NotSerializableException is thrown.
     */
    private Map<String,String> headers;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Arguments come in a different order from the field declarations, with the play item second;
     * selectDownloadPos and selectPosition are both int, so swapping them compiles without error.
     */
    public DownloadInfo(VideoDetail movie, VideoDetailPlay videoDetailPlayItem, int selectDownloadPos, int selectPosition, String playUrl, String realPlayUrl,int isKeyMovie,Map<String,String> headers) {
        this.movie = movie;
        this.selectDownloadPos = selectDownloadPos;
        this.selectPosition = selectPosition;
        this.playUrl = playUrl;
        this.realPlayUrl = realPlayUrl;
        this.VideoDetailPlayItem = videoDetailPlayItem;
        this.isKeyMovie = isKeyMovie;
        this.headers = headers;
    }

    public VideoDetail getMovie() {
        return movie;
    }

    public void setMovie(VideoDetail movie) {
        this.movie = movie;
    }

    public int getSelectDownloadPos() {
        return selectDownloadPos;
    }

    public void setSelectDownloadPos(int selectDownloadPos) {
        this.selectDownloadPos = selectDownloadPos;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getRealPlayUrl() {
        return realPlayUrl;
    }

    public void setRealPlayUrl(String realPlayUrl) {
        this.realPlayUrl = realPlayUrl;
    }

    public VideoDetailPlay getVideoDetailPlayItem() {
        return VideoDetailPlayItem;
    }

    public void setVideoDetailPlayItem(VideoDetailPlay videoDetailPlayItem) {
        // The field name starts with a capital letter, so it does not clash with the lowercase
        // parameter and needs no this prefix.
        VideoDetailPlayItem = videoDetailPlayItem;
    }


    public int getIsKeyMovie() {
        return isKeyMovie;
    }

    public void setIsKeyMovie(int isKeyMovie) {
        this.isKeyMovie = isKeyMovie;
    }
}
