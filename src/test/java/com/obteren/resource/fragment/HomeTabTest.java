/*
 * Tests the home tab and provides the view helpers the other tab tests import: launchMain, all,
 * withText, started, pullDown, list and scrollTo. all, withText and list walk the view tree
 * depth-first in child order, and scrollTo forces a layout so that rows at a position can be read
 * or clicked. home() and recommended() wait for the channel pager and for the 7 recommended rows
 * before a test touches them. Tests that edit TestApp.api.data or its albums restore the values in
 * finally, because the server data is shared. started() consumes one recorded Intent per call, so
 * screens must be checked in the order they were opened.
 */
package com.obteren.resource.fragment;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.activity.MyDownloadActivity;
import com.obteren.resource.activity.QuickLoginActivity;
import com.obteren.resource.activity.SearchActivity;
import com.obteren.resource.activity.SystemNoticeListActivity;
import com.obteren.resource.activity.ViewHistoryListActivity;
import com.obteren.resource.activity.WebviewActivity;
import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs of the home tab, MainActivity's first tab: the channel tabs, and the recommended page
 * (banners, notice line and notice list, home ad, albums, header buttons, pull to refresh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTabTest {

    static MainActivity launchMain() {
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Every view with this id under the root, in layout order.
     */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // The root itself is included, then children are searched depth-first, so the list keeps
        // layout order.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child's matches are added in child order, so a parent's match always comes
                // before its descendants'.
                found.addAll(all(group.getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * The first TextView under the root showing exactly this text.
     */
    static TextView withText(View root, String text) {
        // Matches the whole text exactly after converting it to a String; null is returned when
        // nothing under the root matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                // The first match in depth-first order wins, so a later view with the same text is
                // never returned.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The next screen started (from an activity or the application), checked to be this one.
     */
    static Intent started(Class<?> screen) {
        // getNextStartedActivity takes the oldest recorded start from the application's queue, so
        // each call consumes one Intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class name is compared, so a different screen fails here with both names in the
        // message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Drags the list down by 400 pixels and lets go.
     */
    static void pullDown(View list) {
        // All four events share one down time; event times step by 10 ms, and y goes 100, 150,
        // 500, a drag of 400 pixels in two moves before release.
        long now = SystemClock.uptimeMillis();
        // The drag runs down the horizontal middle of the list.
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, 500, 0));
    }

    /**
     * The RecyclerView inside a RefreshRecyclerView (or the view itself).
     */
    static RecyclerView list(View view) {
        // Returns the first RecyclerView found depth-first, or null if there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the list to the position and lays it out.
     */
    static void scrollTo(View view, int position) {
        RecyclerView list = list(view);
        // scrollToPosition only sets a target; measuring at the current size and laying out in
        // place binds the rows there at once, without waiting for a frame.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static MainIndexFragment home(MainActivity main) {
        // The home tab is registered under the tag "tab0".
        MainIndexFragment home = (MainIndexFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // The channel pager's adapter is waited for, because callers ask it for pages right away.
        waitUntil(() -> home.viewpagerChannel.getAdapter() != null);
        return home;
    }

    /**
     * The recommended page, once its sections have arrived: header, banners, notices, ad and the
     * three home albums.
     */
    private static MainIndexRecommendFragment recommended(MainActivity main) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) home(main).viewpagerChannel.getAdapter();
        // Page 0 is the recommended page, as checked by channelsBecomeTabsFirstIsRecommended.
        MainIndexRecommendFragment page = (MainIndexRecommendFragment) pages.getItem(0);
        // 7 rows are header, banners, notices, ad and three albums; counting the adapter does not
        // depend on what is laid out.
        waitUntil(() -> page.getView() != null && list(page.rvMovie).getAdapter().getItemCount() == 7);
        return page;
    }

    @Test
    public void channelsBecomeTabsFirstIsRecommended() {
        MainIndexFragment home = home(launchMain());
        ViewPager pager = home.viewpagerChannel;
        assertEquals(Arrays.asList("推荐", "电影", "电视剧", "综艺", "动漫"), texts(home.tabChannel));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, pages.getCount());
        assertTrue(pages.getItem(0) instanceof MainIndexRecommendFragment);
        for (int i = 1; i < 5; i++) {
            // Each channel page from 1 to 4 carries its own index as the "type" argument.
            assertEquals(i, pages.getItem(i).getArguments().getInt("type"));
        }
        click(withText(home.tabChannel, "综艺"));
        // 综艺 is the fourth tab, so the pager moves to item 3.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void recommendedPageShowsBannersNoticeAdAndAlbums() {
        MainIndexRecommendFragment page = recommended(launchMain());
        assertTrue(texts(page.rvMovie).containsAll(Arrays.asList("长河", "活动专题", "热播电影", "孤城")));
        TextView notice = (TextView) all(page.rvMovie, R.id.tv_content).get(0);
        assertTrue(notice.getText().toString().startsWith("系统维护通知"));
        assertEquals(View.VISIBLE, all(page.rvMovie, R.id.iv_ad).get(0).getVisibility());
        // Position 6 is the last of the 7 rows, where the later albums sit.
        scrollTo(page.rvMovie, 6);
        assertTrue(texts(page.rvMovie).containsAll(Arrays.asList("必看好剧", "综艺精选", "快乐周末")));
    }

    @Test
    public void bannersRollAndATapOpensItsTarget() {
        MainIndexRecommendFragment page = recommended(launchMain());
        // The pager is the first child of the rollpageview.
        ViewPager banners = (ViewPager) ((ViewGroup) all(page.rvMovie, R.id.rollpageview).get(0)).getChildAt(0);
        int first = banners.getCurrentItem();
        // Idling the main looper for 5.5 seconds of virtual time lets the banner timer advance the
        // pager at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertNotEquals(first, banners.getCurrentItem());

        View event = null;
        // Every banner image is checked without a break, so the last image whose item shows 活动专题
        // is the one tapped.
        for (View image : all(banners, R.id.iv_img)) {
            View item = (View) image.getParent();
            if (texts(item).contains("活动专题")) {
                event = image;
            }
        }
        click(event);
        Intent web = started(WebviewActivity.class);
        assertEquals("https://promo.example/event", web.getStringExtra("url"));
        // The click report is waited for separately from the started screen.
        waitUntil(() -> TestApp.api.clicks.contains("banner:2"));
    }

    @Test
    public void anAlbumBannerWithoutAnAlbumIdOpensNothing() {
        // The banner at index 2 is the album banner 热播电影; its videoId is emptied and put back to
        // "1" in finally.
        JsonObject album = TestApp.api.data.getAsJsonArray("banners").get(2).getAsJsonObject();
        album.addProperty("videoId", "");
        try {
            MainIndexRecommendFragment page = recommended(launchMain());
            ViewPager banners = (ViewPager) ((ViewGroup) all(page.rvMovie, R.id.rollpageview).get(0)).getChildAt(0);
            View image = null;
            for (View each : all(banners, R.id.iv_img)) {
                if (texts((View) each.getParent()).contains("热播电影")) {
                    image = each;
                }
            }
            click(image);
            // A null next Intent shows that the tap started no screen.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            album.addProperty("videoId", "1");
        }
    }

    @Test
    public void albumHeaderWithALinkOpensItOutsideTheApp() {
        // Giving the first album's header type 2 and a url makes its tap open that url through an
        // ACTION_VIEW Intent; type 0 and an empty url are put back afterwards.
        JsonObject header = TestApp.api.data.getAsJsonArray("albums").get(0).getAsJsonObject().getAsJsonObject("banner");
        header.addProperty("type", 2);
        header.addProperty("url", "https://promo.example/album");
        try {
            MainIndexRecommendFragment page = recommended(launchMain());
            click(all(page.rvMovie, R.id.iv_header_img).get(0));
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://promo.example/album", view.getDataString());
        } finally {
            header.addProperty("type", 0);
            header.addProperty("url", "");
        }
    }

    @Test
    public void noticeLineOpensTheNoticeList() {
        MainActivity main = launchMain();
        MainIndexRecommendFragment page = recommended(main);
        click(all(page.rvMovie, R.id.tv_content).get(0));
        Intent intent = started(SystemNoticeListActivity.class);
        SystemNoticeListActivity notices = Robolectric.buildActivity(SystemNoticeListActivity.class, intent).setup().get();
        View list = notices.findViewById(R.id.view_message_list);
        // Waiting for the oldest date makes sure all three notices are listed before the first six
        // texts are compared as message and date pairs, newest first.
        waitUntil(() -> texts(list).contains("2026-11-01 10:00:00"));
        assertEquals(Arrays.asList("系统维护通知：每周二凌晨维护一小时", "2026-12-10 08:00:00",
                "本周更新：新增多部热播电视剧", "2026-12-01 09:00:00",
                "欢迎使用，新版本已上线", "2026-11-01 10:00:00"), texts(list).subList(0, 6));
    }

    @Test
    public void homeAdOpensItsPageAndIsReported() {
        MainIndexRecommendFragment page = recommended(launchMain());
        click(all(page.rvMovie, R.id.iv_ad).get(0));
        Intent intent = started(WebviewActivity.class);
        assertEquals("https://promo.example/home", intent.getStringExtra("url"));
        // The home ad's click report is recorded as "banner:3".
        waitUntil(() -> TestApp.api.clicks.contains("banner:3"));

        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The web screen built from the same Intent loads the url it was given.
        assertEquals("https://promo.example/home", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void headerOpensSearchHistoryAndDownloadsBehindLogin() {
        MainIndexRecommendFragment page = recommended(launchMain());
        click(all(page.rvMovie, R.id.layout_search).get(0));
        // Each click is followed by started(), which also consumes that Intent before the next
        // one.
        started(SearchActivity.class);
        click(all(page.rvMovie, R.id.iv_history).get(0));
        started(ViewHistoryListActivity.class);
        click(all(page.rvMovie, R.id.iv_download).get(0));
        started(QuickLoginActivity.class);
        // Setting a user token is what switches the download button from the login screen to
        // downloads.
        AppInfoSPManager.getInstance().setUsertoken("token");
        click(all(page.rvMovie, R.id.iv_download).get(0));
        started(MyDownloadActivity.class);
    }

    @Test
    public void pullToRefreshReloadsTheAlbums() {
        MainIndexRecommendFragment page = recommended(launchMain());
        JsonArray albums = TestApp.api.data.getAsJsonArray("albums");
        JsonArray saved = albums.deepCopy();
        // The third album, the last row, is renamed in the server data before the refresh.
        albums.get(2).getAsJsonObject().addProperty("albumTitle", "周末综艺");
        try {
            pullDown(page.rvMovie);
            waitUntil(() -> {
                // Position 6 is laid out on each check so the renamed title can be read once the
                // reload arrives.
                scrollTo(page.rvMovie, 6);
                return texts(page.rvMovie).contains("周末综艺");
            });
            // Still 7 rows, so the refresh replaced the albums rather than adding to them.
            assertEquals(7, list(page.rvMovie).getAdapter().getItemCount());
        } finally {
            TestApp.api.data.add("albums", saved);
        }
    }

    @Test
    public void channelPagesShowAgainWhenTheHomeViewIsRecreated() {
        MainActivity main = launchMain();
        MainIndexFragment home = home(main);
        waitUntil(() -> texts(home.viewpagerChannel).contains("热播电影"));
        // Detaching and attaching the home fragment destroys and recreates its view; commitNow
        // runs each change at once.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitUntil(() -> home.viewpagerChannel.getAdapter() != null);
        assertEquals(Arrays.asList("推荐", "电影", "电视剧", "综艺", "动漫"), texts(home.tabChannel));
        // The recommended page's album must appear again in the rebuilt pager.
        waitUntil(() -> texts(home.viewpagerChannel).contains("热播电影"));
    }
}
