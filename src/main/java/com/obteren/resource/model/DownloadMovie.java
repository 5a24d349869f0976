/*
 * Holds a copy of one video's details for offline use. DownloadMovieService.saveDownloadMovie
 * fills it field by field from a VideoDetail, reusing the row already stored for the same videoId,
 * and writes it with insertOrReplace. getDownloadMovieInfo reads it back by videoId, and
 * deleteDownloadMovieStateRecord removes it once the video has no episode rows left in
 * DownloadMoviePlay. Each field is plain state with a matching getter and setter.
 */
package com.obteren.resource.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已下载视频的详情 (greenDAO entity, table DOWNLOAD_MOVIE): one row per video with downloads, copied
 * from its VideoDetail so the offline detail screen can show it. Written through
 * {@link DownloadMovieService}.
 */
@Entity
public class DownloadMovie {

    /**
     * Null until the row is stored. A null id makes the insert take a new autoincrement key, while
     * an id copied from a stored row makes insertOrReplace overwrite that row.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive, so it is never null. getDownloadMovieInfo turns a videoId string that is not a
     * number into -1, which matches no row and gives null.
     */
    private long videoId; //视频ID
    private String title;
    private String imgUrl;
    private String actor;
    private String area;
    private String year;
    private String director;
    /**
     * Copied unchanged from VideoDetail.getType(); this class gives it no meaning of its own.
     */
    private int type;
    private String introduction;
    private String category;
    private String updateText;
    /**
     * Kept as raw text and not parsed here, so any reader has to parse it itself.
     */
    private String playJson; //剧集列表 JSON, as VideoDetail carries it

    /**
     * Sets every stored column at once, id included; passing null as id gives a record that is not
     * stored yet.
     */
    public DownloadMovie(Long id, long videoId, String title, String imgUrl, String actor, String area, String year, String director, int type, String introduction, String category, String updateText, String playJson) {
        this.id = id;
        this.videoId = videoId;
        this.title = title;
        this.imgUrl = imgUrl;
        this.actor = actor;
        this.area = area;
        this.year = year;
        this.director = director;
        this.type = type;
        this.introduction = introduction;
        this.category = category;
        this.updateText = updateText;
        this.playJson = playJson;
    }

    public DownloadMovie() {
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

    public String getActor() {
        return this.actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDirector() {
        return this.director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUpdateText() {
        return this.updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getPlayJson() {
        return this.playJson;
    }

    public void setPlayJson(String playJson) {
        this.playJson = playJson;
    }
}
