/*
 * Serializable record of one episode downloaded to local disk: the video id, jishu, the episode's
 * local file path and the name of its key file. Fields are set through the all-field constructor
 * or the setters, and none of them checks its input.
 */
package com.obteren.resource.bean;

import java.io.Serializable;

/**
 * Description  下载到本地文件的实体类
 */
public class DownloadFileBean implements Serializable {

    private long videoId;//当前下载的视频id
    private int jishu;//当前集数
    private String filePath;//当前下载集的本地路径
    private String m3u8KeyName;//当前下载集的 key文件名称

    /**
     * Leaves videoId and jishu at 0 and both strings null until the setters run.
     */
    public DownloadFileBean() {

    }

    public DownloadFileBean(long videoId, int jishu, String filePath, String m3u8KeyName) {
        this.videoId = videoId;
        this.jishu = jishu;
        this.filePath = filePath;
        this.m3u8KeyName = m3u8KeyName;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getJishu() {
        return jishu;
    }

    public void setJishu(int jishu) {
        this.jishu = jishu;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getM3u8KeyName() {
        return m3u8KeyName;
    }

    public void setM3u8KeyName(String m3u8KeyName) {
        this.m3u8KeyName = m3u8KeyName;
    }
}
