/*
 * Tests MovieService's watch history against the real HistoryMovieDao. The dao table is emptied
 * before each test, and rows are inserted through watched with view times a set number of days in
 * the past. The tests cover re-saving a watched video, the latest-N query, and the time-grouped
 * list, where header rows are read by their titles because they carry no videoId.
 */
package com.obteren.resource.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obteren.resource.dao.HistoryMovieDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rules of the watch history the player screens save: one row per video, newest first, the
 * latest-N limit, and the time groups of the history list.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieServiceTest {

    /**
     * One day in milliseconds, used to date rows back by whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final MovieService history = MovieService.getInstance();
    private final HistoryMovieDao dao = DBManager.getInstance().getDaoSession().getHistoryMovieDao();

    /**
     * Every test starts from an empty history table, so ids and counts depend only on its own
     * inserts.
     */
    @Before
    public void clear() {
        dao.deleteAll();
    }

    /**
     * A row stored as watched daysAgo days ago (saveMovie would stamp it now).
     */
    private void watched(String videoId, long daysAgo) {
        HistoryMovie movie = new HistoryMovie();
        movie.setVideoId(videoId);
        movie.setTitle("video " + videoId);
        // Locale.US keeps the digits in the fixed pattern whatever the default locale is.
        movie.setViewTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(System.currentTimeMillis() - daysAgo * DAY));
        dao.insert(movie);
    }

    private static List<String> ids(List<HistoryMovie> movies) {
        List<String> ids = new ArrayList<>();
        for (HistoryMovie movie : movies) {
            // Header rows have no videoId, so their title, the group label, stands in for them in
            // the compared lists.
            ids.add(movie.getVideoId() != null ? movie.getVideoId() : movie.getTitle());
        }
        return ids;
    }

    @Test
    public void savingAWatchedVideoUpdatesItsRowAndMovesItFirst() {
        watched("1001", 3);
        watched("1002", 2);
        watched("1003", 1);
        HistoryMovie again = new HistoryMovie();
        again.setVideoId("1001");
        again.setLastViewJi(4);
        again.setLastViewTime(65000);
        // Saving an id already stored updates that row, keeping one row per video, and stamps it
        // with the current time, so it moves to the front.
        history.saveMovie(again);

        assertEquals(List.of("1001", "1003", "1002"), ids(history.getAllMovies()));
        HistoryMovie stored = history.getMovie("1001");
        assertEquals(4, stored.getLastViewJi());
        assertEquals(65000, stored.getLastViewTime());
        // An id with no row gives null.
        assertNull(history.getMovie("1004"));
    }

    @Test
    public void latestNIsTheNewestFirst() {
        watched("1001", 3);
        watched("1002", 1);
        watched("1003", 2);
        // Rows are ordered by view time, not by insertion: 1002 (1 day ago) comes before 1003 (2
        // days ago).
        assertEquals(List.of("1002", "1003"), ids(history.getAllMoviesLimit(2)));
        // A limit above the row count returns all three rows.
        assertEquals(3, history.getAllMoviesLimit(6).size());
    }

    @Test
    public void byTimePutsAHeaderBeforeEachGroup() {
        watched("1001", 30);
        watched("1002", 3);
        watched("1003", 0);
        watched("1004", 10);
        // Today's group holds 0 days ago, the week group holds 3, and the earlier group holds 10
        // and 30; rows inside each group are newest first.
        assertEquals(List.of("今天", "1003", "一周内", "1002", "更早", "1004", "1001"),
                ids(history.getAllMoviesByTime()));
        // Header rows carry type 1.
        assertEquals(1, history.getAllMoviesByTime().get(0).getType());
    }
}
