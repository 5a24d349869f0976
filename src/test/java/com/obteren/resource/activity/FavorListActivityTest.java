/*
 * Runs FavorListActivity against TestApp.api with user 1 holding twelve favourite ids. The list
 * loads 10 per page, and scrolling to the end requests the next page. failFavorites swaps the
 * favourites endpoint for one that always throws a 500 Failure, keeping the old handler.
 * answerFavorites puts that handler back, and tearDown calls it before logout so later tests get a
 * working endpoint. Cancelling goes through a long press, the ConfirmCancelFavorFragment dialog
 * and, in the last test, a RefreshFavorEvent posted on EventBus.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.activity.MyTabUser.list;
import static com.obteren.resource.activity.MyTabUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.event.RefreshFavorEvent;

import apiserver.ApiServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job: the favourites list (10 a page, newest first) from the my tab, and cancelling a favourite
 * through the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FavorListActivityTest {

    /**
     * Path on the test server whose handler failFavorites replaces.
     */
    private static final String FAVORITES = "/obteren/user/favorites/list";

    private MyTabUser me;
    /**
     * The handler saved by failFavorites; it is null until then, and answerFavorites reinstalls it
     * only when it is set.
     */
    private ApiServer.Endpoint favorites;

    @Before
    public void setUp() {
        me = MyTabUser.login(1);
        JsonArray favorites = new JsonArray();
        // Ids 1001 to 1012 give 12 favourites: a full first page of 10 and a second page of 2.
        for (int id = 1001; id <= 1012; id++) {
            favorites.add(id);
        }
        // Replaces the server record's favourites; logout restores the fields saved at login.
        me.user.add("favorites", favorites);
    }

    @After
    public void tearDown() {
        answerFavorites();
        me.logout();
    }

    /**
     * The favourites list answers with a busy server until answerFavorites.
     */
    private void failFavorites() {
        // Reads the current handler before overriding it, so answerFavorites can restore it.
        favorites = TestApp.api.endpoint(FAVORITES);
        TestApp.api.on(FAVORITES, call -> {
            // The message of this Failure is the toast text the tests later wait for.
            throw new ApiServer.Failure(500, "服务器繁忙");
        });
    }

    private void answerFavorites() {
        if (favorites != null) {
            TestApp.api.on(FAVORITES, favorites);
        }
    }

    @Test
    public void listsTenAPageAndCancelRemovesOne() {
        FavorListActivity screen = me.open(me.myTab(), R.id.layout_favor, FavorListActivity.class);
        RecyclerView rows = list(screen, R.id.recycleView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        assertTrue(texts(row(rows, 0)).contains("迷雾"));

        // Scrolling far past the end triggers the next page, taking the count from 10 to 12.
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(rows, 11)).contains("长河"));

        row(rows, 11).performLongClick();
        // Runs the pending fragment transaction so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ConfirmCancelFavorFragment");
        click(dialog.getDialog().findViewById(R.id.tv_ok));
        // Confirming deletes on the server and drops the row: 12 loaded become 11.
        waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(me.user.getAsJsonArray("favorites").contains(new JsonPrimitive(1001)));
        assertEquals(11, me.user.getAsJsonArray("favorites").size());
    }

    @Test
    public void cancelInTheDialogKeepsTheFavourite() {
        FavorListActivity screen = me.open(me.myTab(), R.id.layout_favor, FavorListActivity.class);
        RecyclerView rows = list(screen, R.id.recycleView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        row(rows, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ConfirmCancelFavorFragment");
        click(dialog.getDialog().findViewById(R.id.tv_cancel));
        // Cancel only dismisses the dialog; the list keeps 10 rows and the server keeps all 12.
        assertFalse(dialog.isAdded());
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals(12, me.user.getAsJsonArray("favorites").size());
    }

    @Test
    public void longPressThenLiftOnlyAsksToCancel() {
        FavorListActivity screen = me.open(me.myTab(), R.id.layout_favor, FavorListActivity.class);
        RecyclerView rows = list(screen, R.id.recycleView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        View item = row(rows, 0);
        // Sends a real down, waits in looper time 200 ms past the long-press timeout, then sends
        // up. The up must not also count as a click: the dialog must exist and no detail screen
        // may be started.
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("ConfirmCancelFavorFragment"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        FavorListActivity screen = me.open(me.myTab(), R.id.layout_favor, FavorListActivity.class);
        RecyclerView rows = list(screen, R.id.recycleView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // Fails only after the first page, so only the second-page request meets the busy server.
        failFavorites();
        rows.scrollBy(0, 100000);
        waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        answerFavorites();
        // Scrolling up a little and back down again triggers load-more once more; the failed page
        // must be requested again and now return both rows.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(rows, 11)).contains("长河"));
    }

    @Test
    public void aCancelReportedBeforeAnyPageLoadedIsHandled() {
        // Fails before opening, so the first page never loads and the list stays empty.
        failFavorites();
        FavorListActivity screen = me.open(me.myTab(), R.id.layout_favor, FavorListActivity.class);
        waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Reports id 1001 as cancelled while no page is loaded; the screen must still show the
        // success toast.
        EventBus.getDefault().post(new RefreshFavorEvent(true, "1001"));
        ShadowLooper.idleMainLooper();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // No error-level log may appear under EventBus.TAG while the event is delivered.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventBus.TAG)) {
            assertTrue(item.msg, item.type != Log.ERROR);
        }
        // The empty list stays at 0 rows after the event.
        assertEquals(0, list(screen, R.id.recycleView).getAdapter().getItemCount());
    }
}
