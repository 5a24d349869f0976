/*
 * Checks the watch-history list screen and the my tab's history strip, using the app's
 * MovieService as both the seed and the source of truth. setUp empties the history and saves three
 * entries (1001, 1002, 1003), shown newest first below a date header, so row 1 is 1003, row 2 is
 * 1002 and row 3 is 1001. Tests drive edit mode through tv_right, tv_all and tv_del, then check
 * the database, the adapter count and toasts.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.activity.MyTabUser.list;
import static com.obteren.resource.activity.MyTabUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.event.RefreshHistoryEvent;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.model.MovieService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * Job: the watch history from the my tab, newest first, with edit mode, select all and delete;
 * the my tab's strip follows. Rules: deleting needs a selection, a tap in edit mode selects one
 * row, a tap outside it opens the video, a RefreshHistoryEvent updates the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewHistoryListActivityTest {

    private final MovieService history = MovieService.getInstance();

    @Before
    public void setUp() {
        // Every stored entry is deleted one by one so each test starts from exactly the three
        // seeded below.
        for (HistoryMovie movie : history.getAllMovies()) {
            history.deleteMovies(movie);
        }
        // Saved in this order; the list shows them reversed.
        String[][] watched = {{"1001", "长河"}, {"1002", "孤城"}, {"1003", "星海"}};
        for (String[] movie : watched) {
            HistoryMovie entry = new HistoryMovie();
            entry.setVideoId(movie[0]);
            entry.setTitle(movie[1]);
            history.saveMovie(entry);
        }
    }

    private ViewHistoryListActivity open() {
        return Robolectric.buildActivity(ViewHistoryListActivity.class).setup().get();
    }

    @Test
    public void selectAllAndDeleteEmptiesTheHistoryAndTheStrip() {
        MyTabUser me = MyTabUser.login(1);
        try {
            MainActivity main = me.myTab();
            assertEquals(View.GONE, main.findViewById(R.id.tv_no_record).getVisibility());
            ViewHistoryListActivity screen = me.open(main, R.id.layout_record, ViewHistoryListActivity.class);
            RecyclerView rows = list(screen, R.id.recycleView);
            // Four items: the "今天" date header plus three entries.
            assertEquals(4, rows.getAdapter().getItemCount());
            assertEquals("今天", ((TextView) row(rows, 0).findViewById(R.id.tv_time)).getText().toString());
            // Episode index 0 shows as 第1集; the label is the stored index plus one.
            assertTrue(texts(row(rows, 1)).contains("星海  第1集"));
            assertTrue(texts(row(rows, 3)).contains("长河  第1集"));

            TextView edit = screen.findViewById(R.id.tv_right);
            click(edit);
            assertEquals("取消", edit.getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_del).getVisibility());
            click(screen.findViewById(R.id.tv_all));
            assertEquals("取消全选", ((TextView) screen.findViewById(R.id.tv_all)).getText().toString());
            click(screen.findViewById(R.id.tv_del));
            waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(history.getAllMovies().isEmpty());

            screen.finish();
            // Pausing and resuming the home screen makes its my tab show the now empty history.
            me.mainController.pause().resume();
            assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_record).getVisibility());
        } finally {
            // Logging out in finally keeps later tests logged out even if an assertion fails.
            me.logout();
        }
    }

    @Test
    public void deleteWithoutSelectionOnlyAsks() {
        ViewHistoryListActivity screen = open();
        click(screen.findViewById(R.id.tv_right));
        click(screen.findViewById(R.id.tv_del));
        assertEquals("请选择要删除的历史记录", ShadowToast.getTextOfLatestToast());
        // Nothing is deleted when no row is selected; all three entries remain.
        assertEquals(3, history.getAllMovies().size());
    }

    @Test
    public void tapInEditModeSelectsOnlyThatRow() {
        ViewHistoryListActivity screen = open();
        RecyclerView rows = list(screen, R.id.recycleView);
        click(screen.findViewById(R.id.tv_right));
        // Row 2 is 1002; only that entry goes, leaving two in the database and three adapter items
        // with the header.
        click(row(rows, 2));
        click(screen.findViewById(R.id.tv_del));
        waitUntil(() -> history.getAllMovies().size() == 2);
        assertEquals(null, history.getMovie("1002"));
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void tapOutsideEditModeOpensTheVideo() {
        ViewHistoryListActivity screen = open();
        click(row(list(screen, R.id.recycleView), 1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("videoId"));
    }

    @Test
    public void refreshHistoryEventUpdatesTheRow() {
        ViewHistoryListActivity screen = open();
        HistoryMovie watched = history.getMovie("1003");
        watched.setLastViewJi(4);
        // The event is posted on the default EventBus; idling the main looper delivers it, and the
        // row then shows index 4 as 第5集.
        EventBus.getDefault().post(new RefreshHistoryEvent(watched));
        ShadowLooper.idleMainLooper();
        assertTrue(texts(row(list(screen, R.id.recycleView), 1)).contains("星海  第5集"));
    }

    @Test
    public void deletedRowsLeaveTheListOnlyOnTheMainThread() throws InterruptedException {
        ViewHistoryListActivity screen = open();
        RecyclerView rows = list(screen, R.id.recycleView);
        click(screen.findViewById(R.id.tv_right));
        click(row(rows, 2));
        screen.findViewById(R.id.tv_del).performClick();
        // The deletion runs off the main thread; the main looper does not run meanwhile.
        long end = System.currentTimeMillis() + 5000;
        // Polls the database with Thread.sleep for up to 5 s; sleeping does not run the main
        // looper, so posted work stays queued.
        while (history.getMovie("1002") != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A further 300 ms gives a background thread time to change the list if it did so itself.
        Thread.sleep(300);
        assertEquals(null, history.getMovie("1002"));
        // The entry is gone from the database while the adapter still has 4 items; the removal
        // waits on the main looper.
        assertEquals(4, rows.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        // Running the looper applies the removal, leaving the header plus two rows.
        assertEquals(3, rows.getAdapter().getItemCount());
    }
}
