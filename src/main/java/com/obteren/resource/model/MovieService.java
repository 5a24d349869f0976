package com.obteren.resource.model;

import android.text.TextUtils;

import com.obteren.resource.dao.HistoryMovieDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 观看历史: reads and writes {@link HistoryMovie} rows, one per videoId. viewTime is stored as
 * "yyyy-MM-dd HH:mm:ss", so ordering by it puts the most recently watched first.
 */
public class MovieService {
    private static final String VIEW_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Type of the header rows getAllMoviesByTime puts before each time group. */
    private static final int TYPE_TIME_HEADER = 1;
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private static volatile MovieService instance;

    private MovieService() {
    }

    public static MovieService getInstance() {
        if (instance == null) {
            synchronized (MovieService.class) {
                if (instance == null) {
                    instance = new MovieService();
                }
            }
        }
        return instance;
    }

    private HistoryMovieDao getDao() {
        return DBManager.getInstance().getDaoSession().getHistoryMovieDao();
    }

    /**
     * The stored record of this video, or null if it has never been watched.
     */
    public HistoryMovie getMovie(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        List<HistoryMovie> list = getDao().queryBuilder()
                .where(HistoryMovieDao.Properties.VideoId.eq(videoId))
                .orderDesc(HistoryMovieDao.Properties.ViewTime, HistoryMovieDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts the movie, or overwrites the row already stored for its videoId. viewTime is set to
     * now, so the movie moves to the front of the history. A movie without videoId is ignored.
     */
    public void saveMovie(final HistoryMovie movie) {
        if (movie == null || TextUtils.isEmpty(movie.getVideoId())) {
            return;
        }
        movie.setViewTime(new SimpleDateFormat(VIEW_TIME_FORMAT, Locale.US).format(new Date()));
        // Lookup and write in one transaction, so two saves of one video can't both insert.
        DBManager.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                HistoryMovie stored = getMovie(movie.getVideoId());
                if (stored != null) {
                    movie.setId(stored.getId());
                    getDao().update(movie);
                } else {
                    movie.setId(null);
                    getDao().insert(movie);
                }
            }
        });
    }

    /**
     * All history rows, most recently watched first.
     */
    public List<HistoryMovie> getAllMovies() {
        return getDao().queryBuilder()
                .orderDesc(HistoryMovieDao.Properties.ViewTime, HistoryMovieDao.Properties.Id)
                .list();
    }

    /**
     * All history rows, most recently watched first, each time group led by a header row
     * (type 1, title "今天", "一周内" or "更早", no videoId and no id; not stored).
     */
    public List<HistoryMovie> getAllMoviesByTime() {
        List<HistoryMovie> movies = getAllMovies();
        List<HistoryMovie> result = new ArrayList<>();
        String currentGroup = null;
        long todayStart = getTodayStart();
        for (HistoryMovie movie : movies) {
            String group = getTimeGroup(movie.getViewTime(), todayStart);
            if (!TextUtils.equals(group, currentGroup)) {
                HistoryMovie header = new HistoryMovie();
                header.setType(TYPE_TIME_HEADER);
                header.setTitle(group);
                result.add(header);
                currentGroup = group;
            }
            result.add(movie);
        }
        return result;
    }

    /**
     * The newest count history rows, most recently watched first.
     */
    public List<HistoryMovie> getAllMoviesLimit(int count) {
        return getDao().queryBuilder()
                .orderDesc(HistoryMovieDao.Properties.ViewTime, HistoryMovieDao.Properties.Id)
                .limit(count)
                .list();
    }

    /**
     * Deletes the stored history of this movie's video. Rows without videoId (the time headers of
     * getAllMoviesByTime) are ignored.
     */
    public void deleteMovies(HistoryMovie movie) {
        if (movie == null || TextUtils.isEmpty(movie.getVideoId())) {
            return;
        }
        List<HistoryMovie> rows = getDao().queryBuilder()
                .where(HistoryMovieDao.Properties.VideoId.eq(movie.getVideoId()))
                .list();
        if (!rows.isEmpty()) {
            getDao().deleteInTx(rows);
        }
    }

    private static long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * "今天" for today, "一周内" for the six days before, "更早" for older or unreadable times.
     */
    private static String getTimeGroup(String viewTime, long todayStart) {
        if (!TextUtils.isEmpty(viewTime)) {
            try {
                Date date = new SimpleDateFormat(VIEW_TIME_FORMAT, Locale.US).parse(viewTime);
                if (date != null) {
                    long time = date.getTime();
                    if (time >= todayStart) {
                        return "今天";
                    }
                    if (time >= todayStart - 6 * ONE_DAY) {
                        return "一周内";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "更早";
    }
}
