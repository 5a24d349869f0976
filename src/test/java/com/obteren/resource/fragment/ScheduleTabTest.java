/*
 * Drives the schedule tab of a launched MainActivity under Robolectric, through helpers from
 * UiTestUtil and HomeTabTest. The first test checks that the date list has one row per day of the
 * current month, checks the movie list's count and first texts, and then taps another date to
 * watch the highlight dot move. The second test holds the schedule endpoint's answer until the
 * activity has been destroyed, then makes that answer fail. It asserts that the current thread's
 * uncaught-exception handler recorded nothing, and it restores both the endpoint and the handler
 * it replaced.
 */
package com.obteren.resource.fragment;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitForRequests;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.fragment.HomeTabTest.all;
import static com.obteren.resource.fragment.HomeTabTest.launchMain;
import static com.obteren.resource.fragment.HomeTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job: the schedule tab (追剧) shows the month's dates and the movies the server schedules in
 * this month, by date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ScheduleTabTest {

    @Test
    public void showsTheMonthsDatesAndItsScheduledMovies() {
        MainActivity main = launchMain();
        click(withText(main.findViewById(R.id.layout_tabs), "追剧"));
        MainMovieFragment schedule = (MainMovieFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
        // The fragment builds its view and fills its lists asynchronously, so rvMovie and its
        // adapter are read only after both exist; reading earlier would hit a null view or
        // adapter.
        waitUntil(() -> schedule.getView() != null && schedule.rvMovie.getAdapter() != null);

        Calendar today = Calendar.getInstance();
        // getActualMaximum gives the length of this month, for example 28 in a non-leap February
        // or 31 in March, and the date list must have exactly that many rows.
        int days = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(days, schedule.rvDate.getAdapter().getItemCount());
        // Every video's scheduleDay (1 to 28) falls in any month.
        assertEquals(40, schedule.rvMovie.getAdapter().getItemCount());
        // The month is formatted as yyyy-MM, so month + "-01" is the first day's full date, which
        // the movie list shows among its texts next to the titles.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        List<String> shown = texts(schedule.rvMovie);
        assertEquals("长河", shown.get(0));
        assertTrue(shown.contains(month + "-01"));

        // Today is highlighted; a tap on the next day (the day before on the month's last) moves
        // the highlight there.
        int other = today.get(Calendar.DAY_OF_MONTH) == days ? -1 : 1;
        // The clone keeps today unchanged while target moves; on the 31st of a 31-day month other
        // is -1, so target is the 30th and stays inside the month's rows.
        Calendar target = (Calendar) today.clone();
        target.add(Calendar.DAY_OF_MONTH, other);
        SimpleDateFormat label = new SimpleDateFormat("MM-dd");
        assertEquals(View.VISIBLE, dot(schedule, label.format(today.getTime())));
        // The tap goes to the parent of the MM-dd label, the row view that takes the click.
        click((View) withText(schedule.rvDate, label.format(target.getTime())).getParent());
        assertEquals(View.VISIBLE, dot(schedule, label.format(target.getTime())));
        assertEquals(View.INVISIBLE, dot(schedule, label.format(today.getTime())));
    }

    /**
     * Finds a date row by its MM-dd label and returns the visibility of the first view_dot inside
     * that row.
     */
    private static int dot(MainMovieFragment schedule, String day) {
        View row = (View) withText(schedule.rvDate, day).getParent();
        return all(row, R.id.view_dot).get(0).getVisibility();
    }

    @Test
    public void aScheduleAnswerFailingAfterTheAppIsLeftCrashesNothing() {
        String path = "/obteren/mj/scheduler";
        // The original endpoint is kept so that the finally block can put it back for later tests.
        ApiServer.Endpoint schedule = TestApp.api.endpoint(path);
        CountDownLatch left = new CountDownLatch(1);
        // The handler blocks for up to 10 seconds until the activity is gone, then throws, so the
        // request fails only after nothing is left to show its result.
        TestApp.api.on(path, call -> {
            try {
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("schedule store down");
        });
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions on this thread are collected instead of ending the test, so a crash
        // becomes an assertion failure.
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            click(withText(main.get().findViewById(R.id.layout_tabs), "追剧"));
            // The activity is fully torn down before the latch opens, so the failure arrives with
            // no screen left.
            main.pause().stop().destroy();
            left.countDown();
            // Lets the blocked call finish and its failure callback run before crashes is checked.
            waitForRequests();
            // Comparing with an empty list prints any recorded throwables when the assertion
            // fails.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Opening the latch again covers an assertion that threw before the first countDown,
            // so the server thread is not left waiting; a second countDown on an open latch has no
            // effect.
            left.countDown();
            thread.setUncaughtExceptionHandler(handler);
            TestApp.api.on(path, schedule);
        }
    }
}
