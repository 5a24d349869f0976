/*
 * Records one downloaded episode and its playback state. DownloadMovieService.saveMoviePlay
 * creates it with downloadState 1, isDownloading 0 and progress 0, reusing the id of any row with
 * the same videoId and jishu. Later it is found by taskId or by videoId and jishu, changed, and
 * written back whole by updateDownloadMovieState, which skips a record without id. Rows with
 * downloadState 2 go to the finished lists, and every other value goes to the downloading list.
 */
package com.obteren.resource.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 单集下载记录 (greenDAO entity, table DOWNLOAD_MOVIE_PLAY): one row per downloaded episode, keyed for
 * lookups by the Aria taskId and by (videoId, jishu). Written through {@link DownloadMovieService}.
 */
@Entity
public class DownloadMoviePlay {

    /**
     * Null means not stored. In that case updateDownloadMovieState does nothing, and
     * deleteDownloadMoviePlay deletes every row with the same taskId instead.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Together with jishu this picks the record. Lookups order by id descending and take one row,
     * so if two rows ever share a videoId and jishu, the newest is returned.
     */
    private long videoId; //视频ID
    /**
     * Example: saving episode 0 of video 7 twice keeps the first row's id, so the second save
     * overwrites it and resets progress to 0 and downloadState to 1.
     */
    private int jishu; //集数, 0-based
    private String title;
    private String imgUrl;
    private String playUrl; //网络播放地址 (VideoDetailPlay.getPlayUrl())
    private String downloadUrl; //实际下载地址, the Aria task key
    private String baseHost;
    /**
     * Copied from VideoDetailPlay.getSource() when saveMoviePlay gets a non-null play. With a null
     * play it stays 0, and playUrl and downloadUrl stay null.
     */
    private int source; //来源
    /**
     * Looked up newest first with limit 1, so a taskId shared by two rows yields the one with the
     * larger id.
     */
    private long taskId; //Aria 下载任务id
    private String filePath; //本地 m3u8 路径
    /**
     * saveMoviePlay writes 1 here, and getAllDownloadingMovies matches with notEq 2, so 0, 1 or
     * any other value counts as unfinished.
     */
    private int downloadState; //2 = 下载完成, anything else = not finished
    private int isDownloading; //1 = Aria task running, 0 = paused or waiting
    /**
     * updateDownloadProgress stores the given value as is, so callers keep it within 0..100.
     */
    private int downloadProgress; //0..100
    private String speed; //Aria task.getConvertSpeed()
    private String totalFileSize; //Aria task.getConvertFileSize()
    /**
     * Starts at 0 for a new record. No DownloadMovieService method sets it, so it changes only
     * through setFailRetryCount and a whole-record update.
     */
    private int failRetryCount;
    private int isKeyMovie; //1 = 加密 m3u8 with a key file
    private String m3u8KeyName; //key 文件路径
    private long lastViewTime; //播放位置, ms
    private int lastViewProgress; //观看进度 0..100
    private long videoTotalTime; //视频时长, ms
    /**
     * Written by DownloadMovieService.updateDownloadMerFile after a lookup by videoId and jishu.
     * saveMoviePlay builds a fresh object without it, so a new or re-saved record holds 0.
     */
    private int merFile; //1 = DownloadfileUtil rewrote the m3u8 index to local files

    /**
     * Edit-mode selection in the download lists; not stored.
     */
    @Transient
    private boolean isSelect;

    /**
     * Assigns every stored column in table order; the transient isSelect is not a parameter and
     * starts false.
     */
    public DownloadMoviePlay(Long id, long videoId, int jishu, String title, String imgUrl, String playUrl, String downloadUrl, String baseHost, int source, long taskId, String filePath, int downloadState, int isDownloading, int downloadProgress, String speed, String totalFileSize, int failRetryCount, int isKeyMovie, String m3u8KeyName, long lastViewTime, int lastViewProgress, long videoTotalTime, int merFile) {
        this.id = id;
        this.videoId = videoId;
        this.jishu = jishu;
        this.title = title;
        this.imgUrl = imgUrl;
        this.playUrl = playUrl;
        this.downloadUrl = downloadUrl;
        this.baseHost = baseHost;
        this.source = source;
        this.taskId = taskId;
        this.filePath = filePath;
        this.downloadState = downloadState;
        this.isDownloading = isDownloading;
        this.downloadProgress = downloadProgress;
        this.speed = speed;
        this.totalFileSize = totalFileSize;
        this.failRetryCount = failRetryCount;
        this.isKeyMovie = isKeyMovie;
        this.m3u8KeyName = m3u8KeyName;
        this.lastViewTime = lastViewTime;
        this.lastViewProgress = lastViewProgress;
        this.videoTotalTime = videoTotalTime;
        this.merFile = merFile;
    }

    public DownloadMoviePlay() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVideoId() {
        return this.videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getJishu() {
        return this.jishu;
    }

    public void setJishu(int jishu) {
        this.jishu = jishu;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBaseHost() {
        return this.baseHost;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getIsDownloading() {
        return this.isDownloading;
    }

    public void setIsDownloading(int isDownloading) {
        this.isDownloading = isDownloading;
    }

    public int getDownloadProgress() {
        return this.downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTotalFileSize() {
        return this.totalFileSize;
    }

    public void setTotalFileSize(String totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getFailRetryCount() {
        return this.failRetryCount;
    }

    public void setFailRetryCount(int failRetryCount) {
        this.failRetryCount = failRetryCount;
    }

    public int getIsKeyMovie() {
        return this.isKeyMovie;
    }

    public void setIsKeyMovie(int isKeyMovie) {
        this.isKeyMovie = isKeyMovie;
    }

    public String getM3u8KeyName() {
        return this.m3u8KeyName;
    }

    public void setM3u8KeyName(String m3u8KeyName) {
        this.m3u8KeyName = m3u8KeyName;
    }

    public long getLastViewTime() {
        return this.lastViewTime;
    }

    public void setLastViewTime(long lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public int getLastViewProgress() {
        return this.lastViewProgress;
    }

    public void setLastViewProgress(int lastViewProgress) {
        this.lastViewProgress = lastViewProgress;
    }

    public long getVideoTotalTime() {
        return this.videoTotalTime;
    }

    public void setVideoTotalTime(long videoTotalTime) {
        this.videoTotalTime = videoTotalTime;
    }

    public int getMerFile() {
        return this.merFile;
    }

    public void setMerFile(int merFile) {
        this.merFile = merFile;
    }

    /**
     * getIsSelect and isSelect both return the same field, so either name reads the selection;
     * only setSelect changes it.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
