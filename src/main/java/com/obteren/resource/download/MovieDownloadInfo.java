/*
 * Plain holder for the values MovieDownloadTask needs to build one download. videoId, jishu and
 * fileSuffix form the local file name, and downloadUrl is the source handed to FileDownloader. The
 * constructor sets all four fields, and setters may replace them later; no value is checked.
 */
package com.obteren.resource.download;

public class MovieDownloadInfo {
    private long videoId;
    private int jishu;
    private String fileSuffix;
    private String downloadUrl;
    public MovieDownloadInfo(long videoId,int jishu,String fileSuffix,String downloadUrl){
        this.videoId = videoId;
        this.jishu = jishu;
        this.fileSuffix = fileSuffix;
        this.downloadUrl = downloadUrl;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getJishu() {
        return jishu;
    }

    public void setJishu(int jishu) {
        this.jishu = jishu;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }
}
