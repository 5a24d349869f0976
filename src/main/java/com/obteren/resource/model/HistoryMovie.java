/*
 * Stores one viewing-history entry per video. MovieService.saveMovie stamps viewTime with the
 * current time, then updates the row already stored for the videoId or inserts a new one. The read
 * methods order by viewTime and then id, both descending. getAllMoviesByTime adds unstored header
 * rows of type 1 before each time group. Rows without videoId, headers included, are skipped by
 * saveMovie and deleteMovies.
 */
package com.obteren.resource.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 观看历史 (greenDAO entity, table HISTORY_MOVIE): one row per video, holding the last watched
 * episode and position. Read and written through {@link MovieService}.
 */
@Entity
public class HistoryMovie {

    /**
     * saveMovie overwrites this with the stored row's id, or with null before an insert, so any id
     * the caller set has no effect.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Text, unlike the long videoId of the download entities. getMovie and deleteMovies compare it
     * as a string, so "7" and " 7" count as different videos.
     */
    private String videoId; //视频ID
    private String title;
    private String imgUrl;
    /**
     * The fixed-width fields make text order match time order, which the descending sort relies
     * on. MovieService.getTimeGroup puts an unreadable value in "更早".
     */
    private String viewTime; //观看时间, yyyy-MM-dd HH:mm:ss, set by MovieService.saveMovie
    private String userId;
    private int lastViewJi; //最后观看的集数, 0-based
    private String lastPlayUrl; //最后观看的播放地址
    private int source;
    private long lastViewTime; //播放位置, ms
    private long totalTime; //视频时长, ms
    /**
     * In header rows the title field carries the group name, while id and videoId stay null.
     */
    private int type; //1 = time header row built by MovieService.getAllMoviesByTime, 0 = movie row

    /**
     * Edit-mode selection in the history list; not stored.
     */
    @Transient
    private boolean select;

    /**
     * Takes every stored column; select is not among them and starts false.
     */
    public HistoryMovie(Long id, String videoId, String title, String imgUrl, String viewTime, String userId, int lastViewJi, String lastPlayUrl, int source, long lastViewTime, long totalTime, int type) {
        this.id = id;
        this.videoId = videoId;
        this.title = title;
        this.imgUrl = imgUrl;
        this.viewTime = viewTime;
        this.userId = userId;
        this.lastViewJi = lastViewJi;
        this.lastPlayUrl = lastPlayUrl;
        this.source = source;
        this.lastViewTime = lastViewTime;
        this.totalTime = totalTime;
        this.type = type;
    }

    public HistoryMovie() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getViewTime() {
        return this.viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLastViewJi() {
        return this.lastViewJi;
    }

    public void setLastViewJi(int lastViewJi) {
        this.lastViewJi = lastViewJi;
    }

    public String getLastPlayUrl() {
        return this.lastPlayUrl;
    }

    public void setLastPlayUrl(String lastPlayUrl) {
        this.lastPlayUrl = lastPlayUrl;
    }

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getLastViewTime() {
        return this.lastViewTime;
    }

    public void setLastViewTime(long lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
