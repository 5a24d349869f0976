package com.obteren.resource.model;

import com.obteren.resource.bean.VideoDetail;
import com.obteren.resource.bean.VideoDetailPlay;
import com.obteren.resource.dao.DownloadMovieDao;
import com.obteren.resource.dao.DownloadMoviePlayDao;

import java.util.List;

/**
 * 下载记录: reads and writes the downloaded videos ({@link DownloadMovie}, one per videoId) and
 * their episodes ({@link DownloadMoviePlay}, one per videoId and jishu, found again by the Aria
 * taskId). downloadState 2 means finished, as DownloadService and DownloadingFragment write it.
 */
public class DownloadMovieService {
    /** downloadState of a finished download. */
    private static final int STATE_COMPLETE = 2;
    /** downloadState of a download that is saved but not finished. */
    private static final int STATE_DOWNLOADING = 1;

    private static volatile DownloadMovieService instance;

    private DownloadMovieService() {
    }

    public static DownloadMovieService getInstance() {
        if (instance == null) {
            synchronized (DownloadMovieService.class) {
                if (instance == null) {
                    instance = new DownloadMovieService();
                }
            }
        }
        return instance;
    }

    private DownloadMovieDao getMovieDao() {
        return DBManager.getInstance().getDaoSession().getDownloadMovieDao();
    }

    private DownloadMoviePlayDao getPlayDao() {
        return DBManager.getInstance().getDaoSession().getDownloadMoviePlayDao();
    }

    /**
     * Stores the video's details, replacing what was stored for its videoId.
     */
    public void saveDownloadMovie(VideoDetail movie) {
        if (movie == null) {
            return;
        }
        DownloadMovie downloadMovie = getDownloadMovie(movie.getVideoId());
        if (downloadMovie == null) {
            downloadMovie = new DownloadMovie();
        }
        downloadMovie.setVideoId(movie.getVideoId());
        downloadMovie.setTitle(movie.getTitle());
        downloadMovie.setImgUrl(movie.getImgUrl());
        downloadMovie.setActor(movie.getActor());
        downloadMovie.setArea(movie.getArea());
        downloadMovie.setYear(movie.getYear());
        downloadMovie.setDirector(movie.getDirector());
        downloadMovie.setType(movie.getType());
        downloadMovie.setIntroduction(movie.getIntroduction());
        downloadMovie.setCategory(movie.getCategory());
        downloadMovie.setUpdateText(movie.getUpdateText());
        downloadMovie.setPlayJson(movie.getPlayJson());
        getMovieDao().insertOrReplace(downloadMovie);
    }

    /**
     * Stores a new episode download: the episode's play url, source and download url (the Aria
     * task key) from play, and the rest from the arguments. A stored record for the same videoId
     * and jishu is replaced.
     */
    public void saveMoviePlay(VideoDetailPlay play, int jishu, String title, String imgUrl, long videoId,
                             long taskId, String filePath, int isKeyMovie) {
        DownloadMoviePlay moviePlay = new DownloadMoviePlay();
        DownloadMoviePlay stored = getDownloadMoviePlay(videoId, jishu);
        if (stored != null) {
            moviePlay.setId(stored.getId());
        }
        moviePlay.setVideoId(videoId);
        moviePlay.setJishu(jishu);
        moviePlay.setTitle(title);
        moviePlay.setImgUrl(imgUrl);
        if (play != null) {
            moviePlay.setPlayUrl(play.getPlayUrl());
            moviePlay.setSource(play.getSource());
            moviePlay.setDownloadUrl(play.getDownloadUrl());
        }
        moviePlay.setTaskId(taskId);
        moviePlay.setFilePath(filePath);
        moviePlay.setIsKeyMovie(isKeyMovie);
        moviePlay.setDownloadState(STATE_DOWNLOADING);
        moviePlay.setIsDownloading(0);
        moviePlay.setDownloadProgress(0);
        getPlayDao().insertOrReplace(moviePlay);
    }

    /**
     * All stored episodes of the video, finished or not, by jishu.
     */
    public List<DownloadMoviePlay> getMovieDownloadPlays(long videoId) {
        return getPlayDao().queryBuilder()
                .where(DownloadMoviePlayDao.Properties.VideoId.eq(videoId))
                .orderAsc(DownloadMoviePlayDao.Properties.Jishu)
                .list();
    }

    /**
     * The finished episodes of the video, by jishu. A videoId that is not a number has none.
     */
    public List<DownloadMoviePlay> getDownloadMoviePlays(String videoId) {
        return getPlayDao().queryBuilder()
                .where(DownloadMoviePlayDao.Properties.VideoId.eq(parseVideoId(videoId, -1L)),
                        DownloadMoviePlayDao.Properties.DownloadState.eq(STATE_COMPLETE))
                .orderAsc(DownloadMoviePlayDao.Properties.Jishu)
                .list();
    }

    /**
     * The stored episode jishu of the video, finished or not, or null.
     */
    public DownloadMoviePlay getDownloadMoviePlay(long videoId, int jishu) {
        List<DownloadMoviePlay> list = getPlayDao().queryBuilder()
                .where(DownloadMoviePlayDao.Properties.VideoId.eq(videoId),
                        DownloadMoviePlayDao.Properties.Jishu.eq(jishu))
                .orderDesc(DownloadMoviePlayDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The stored details of the video, or null (also for a videoId that is not a number).
     */
    public DownloadMovie getDownloadMovieInfo(String videoId) {
        return getDownloadMovie(parseVideoId(videoId, -1L));
    }

    /**
     * The episode downloaded by this Aria task, or null.
     */
    public DownloadMoviePlay getMovieDownloadPlaysByTaskId(long taskId) {
        List<DownloadMoviePlay> list = getPlayDao().queryBuilder()
                .where(DownloadMoviePlayDao.Properties.TaskId.eq(taskId))
                .orderDesc(DownloadMoviePlayDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The episodes not finished yet (downloadState other than 2), in the order they were added.
     */
    public List<DownloadMoviePlay> getAllDownloadingMovies() {
        return getPlayDao().queryBuilder()
                .where(DownloadMoviePlayDao.Properties.DownloadState.notEq(STATE_COMPLETE))
                .orderAsc(DownloadMoviePlayDao.Properties.Id)
                .list();
    }

    /**
     * The finished episodes (downloadState 2), grouped by video and ordered by jishu.
     */
    public List<DownloadMoviePlay> getAllDownloadedMovies() {
        return getPlayDao().queryBuilder()
                .where(DownloadMoviePlayDao.Properties.DownloadState.eq(STATE_COMPLETE))
                .orderAsc(DownloadMoviePlayDao.Properties.VideoId, DownloadMoviePlayDao.Properties.Jishu)
                .list();
    }

    /**
     * Writes every field of a stored episode back. An episode that was never stored (no id) is
     * ignored.
     */
    public void updateDownloadMovieState(DownloadMoviePlay moviePlay) {
        if (moviePlay == null || moviePlay.getId() == null) {
            return;
        }
        getPlayDao().update(moviePlay);
    }

    /**
     * Stores the download progress (0..100) of episode jishu of the video.
     */
    public void updateDownloadProgress(long videoId, int jishu, int progress) {
        DownloadMoviePlay moviePlay = getDownloadMoviePlay(videoId, jishu);
        if (moviePlay == null) {
            return;
        }
        moviePlay.setDownloadProgress(progress);
        getPlayDao().update(moviePlay);
    }

    /**
     * Stores whether the m3u8 index of episode jishu was rewritten to local files (1 = done).
     */
    public void updateDownloadMerFile(long videoId, int jishu, int merFile) {
        DownloadMoviePlay moviePlay = getDownloadMoviePlay(videoId, jishu);
        if (moviePlay == null) {
            return;
        }
        moviePlay.setMerFile(merFile);
        getPlayDao().update(moviePlay);
    }

    /**
     * Deletes the episode's record (by id, or by its taskId if it has no id). Files are left to
     * the caller.
     */
    public void deleteDownloadMoviePlay(DownloadMoviePlay moviePlay) {
        if (moviePlay == null) {
            return;
        }
        if (moviePlay.getId() != null) {
            getPlayDao().deleteByKey(moviePlay.getId());
        } else {
            List<DownloadMoviePlay> list = getPlayDao().queryBuilder()
                    .where(DownloadMoviePlayDao.Properties.TaskId.eq(moviePlay.getTaskId()))
                    .list();
            if (!list.isEmpty()) {
                getPlayDao().deleteInTx(list);
            }
        }
    }

    /**
     * Deletes the episode's record and, when it was the video's last episode, the video's stored
     * details too. videoId is the episode's video id as text; the episode's own id is used if the
     * text is not a number.
     */
    public void deleteDownloadMovieStateRecord(final String videoId, final DownloadMoviePlay moviePlay) {
        if (moviePlay == null) {
            return;
        }
        DBManager.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                deleteDownloadMoviePlay(moviePlay);
                long id = parseVideoId(videoId, moviePlay.getVideoId());
                long left = getPlayDao().queryBuilder()
                        .where(DownloadMoviePlayDao.Properties.VideoId.eq(id))
                        .count();
                if (left == 0) {
                    List<DownloadMovie> movies = getMovieDao().queryBuilder()
                            .where(DownloadMovieDao.Properties.VideoId.eq(id))
                            .list();
                    if (!movies.isEmpty()) {
                        getMovieDao().deleteInTx(movies);
                    }
                }
            }
        });
    }

    private DownloadMovie getDownloadMovie(long videoId) {
        List<DownloadMovie> list = getMovieDao().queryBuilder()
                .where(DownloadMovieDao.Properties.VideoId.eq(videoId))
                .orderDesc(DownloadMovieDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    private static long parseVideoId(String videoId, long fallback) {
        if (videoId == null) {
            return fallback;
        }
        try {
            return Long.parseLong(videoId.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
