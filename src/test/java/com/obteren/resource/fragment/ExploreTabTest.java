/*
 * Drives the explore tab, registered under "tab2", and the explore detail screen it opens.
 * explore() opens the tab and waits for 9 rows: header, banners, topics, ad and five albums.
 * started() only returns the Intent, so the detail activity is built from it by hand, and a movie
 * tapped there is checked through the next started Intent. The refresh tests swap endpoints on the
 * shared TestApp.api or edit TestApp.api.data, and restore both in finally so later tests see the
 * usual data. The tall screen set by @Config lets more rows lay out at once.
 */
package com.obteren.resource.fragment;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.fragment.HomeTabTest.all;
import static com.obteren.resource.fragment.HomeTabTest.launchMain;
import static com.obteren.resource.fragment.HomeTabTest.list;
import static com.obteren.resource.fragment.HomeTabTest.pullDown;
import static com.obteren.resource.fragment.HomeTabTest.scrollTo;
import static com.obteren.resource.fragment.HomeTabTest.started;
import static com.obteren.resource.fragment.HomeTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.activity.ExplorerDetailActivity;
import com.obteren.resource.activity.VideoDetailActivity;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job: the explore tab (banners, topics, ad, album blocks 5 a page, more on scroll) and the
 * explore detail screen an album opens (click reported, its movies, share, a movie opens detail).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExploreTabTest {

    /**
     * The explore tab, once the header, banners, topics, ad and the first five albums are in.
     */
    private static MainExploreFragment explore(MainActivity main) {
        // Tabs are found by their label inside layout_tabs rather than by index.
        click(withText(main.findViewById(R.id.layout_tabs), "发现"));
        MainExploreFragment explore = (MainExploreFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
        // The adapter count, not the layout, is waited on, so rows below the screen are counted as
        // well.
        waitUntil(() -> explore.getView() != null && list(explore.rvMovie).getAdapter().getItemCount() == 9);
        return explore;
    }

    @Test
    public void showsBannersTopicsAdAndAlbumsMoreOnScroll() {
        MainExploreFragment explore = explore(launchMain());
        assertTrue(texts(explore.rvMovie).containsAll(Arrays.asList("山河令", "动漫乐园", "热播电影", "共6部", "长河")));
        assertEquals(View.VISIBLE, all(explore.rvMovie, R.id.iv_ad).get(0).getVisibility());

        // Scrolling past the end loads the next album page, which takes the count from 9 to 11,
        // two more albums.
        list(explore.rvMovie).scrollBy(0, 100000);
        waitUntil(() -> list(explore.rvMovie).getAdapter().getItemCount() == 11);
        // Position 9 is the first album of the second page and must be laid out before its title
        // can be read.
        scrollTo(explore.rvMovie, 9);
        assertTrue(texts(explore.rvMovie).contains("喜剧合集"));
    }

    @Test
    public void moreOfAnAlbumOfSevenListsThemAllAndTheLastOpensItsDetail() {
        MainExploreFragment explore = explore(launchMain());
        list(explore.rvMovie).scrollBy(0, 100000);
        waitUntil(() -> list(explore.rvMovie).getAdapter().getItemCount() == 11);
        scrollTo(explore.rvMovie, 10);
        // 共7部 is the count label on the album at position 10, the last row.
        click(withText(explore.rvMovie, "共7部"));
        Intent intent = started(ExplorerDetailActivity.class);
        ExplorerDetailActivity detail = Robolectric.buildActivity(ExplorerDetailActivity.class, intent).setup().get();
        View movies = detail.findViewById(R.id.view_movie_list);
        // The adapter may still be null before the album's movies arrive, so it is checked before
        // its count.
        waitUntil(() -> list(movies).getAdapter() != null && list(movies).getAdapter().getItemCount() == 7);
        // Position 6 is the last of the 7 movies, laid out so 初心 can be found and tapped.
        scrollTo(movies, 6);
        click(withText(movies, "初心"));
        assertEquals("1025", started(VideoDetailActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void aTopicOpensItsAlbum() {
        MainExploreFragment explore = explore(launchMain());
        View topics = all(explore.rvMovie, R.id.recycleView).get(0);
        // The label's parent, the whole topic item, is clicked rather than the text itself.
        click((View) withText(topics, "必看好剧").getParent());
        Intent detail = started(ExplorerDetailActivity.class);
        // With a default of 0, a missing albumId extra fails this check instead of passing
        // unnoticed.
        assertEquals(2, detail.getLongExtra("albumId", 0));
    }

    @Test
    public void albumMoreOpensDetailReportedWithItsMoviesAndShare() {
        MainExploreFragment explore = explore(launchMain());
        click(withText(explore.rvMovie, "共6部"));
        Intent intent = started(ExplorerDetailActivity.class);
        assertEquals(1, intent.getLongExtra("albumId", 0));
        assertEquals("热播电影", intent.getStringExtra("name"));

        ExplorerDetailActivity detail = Robolectric.buildActivity(ExplorerDetailActivity.class, intent).setup().get();
        View movies = detail.findViewById(R.id.view_movie_list);
        waitUntil(() -> texts(movies).contains("远山"));
        // The server's click record must hold "album:1" by the time the album's movies are shown.
        assertTrue(TestApp.api.clicks.contains("album:1"));
        assertEquals("热播电影", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(6, list(movies).getAdapter().getItemCount());

        // Tapping iv_right2 shares the album, which is checked through the toast text 分享成功.
        click(detail.findViewById(R.id.iv_right2));
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        click(withText(movies, "孤城"));
        assertEquals("1002", started(VideoDetailActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void refreshWithoutBannersListsNoEmptyBannerRow() {
        // The banner list is emptied, so the tab shows no banner row at all.
        refreshWithoutASection("/obteren/app/banner/explore/list");
    }

    @Test
    public void refreshWithoutTopicsListsNoEmptyTopicRow() {
        // The topic list is emptied, so the tab shows no topic row at all.
        refreshWithoutASection("/obteren/gae/video/album/list");
    }

    /**
     * With the section at this path answering none, the tab lists header, the other section, ad
     * and five albums; a pull to refresh brings the renamed first album and the same eight rows.
     */
    private static void refreshWithoutASection(String path) {
        ApiServer.Endpoint section = TestApp.api.endpoint(path);
        // An empty list stands for a section that has no entries.
        TestApp.api.on(path, call -> new ArrayList<Object>());
        JsonArray albums = TestApp.api.data.getAsJsonArray("albums");
        // A deep copy is kept because the first album is edited in place and the whole array is
        // put back afterwards.
        JsonArray saved = albums.deepCopy();
        try {
            MainActivity main = launchMain();
            click(withText(main.findViewById(R.id.layout_tabs), "发现"));
            MainExploreFragment explore = (MainExploreFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
            // 8 rows is the usual 9 minus the missing section's row.
            waitUntil(() -> explore.getView() != null && list(explore.rvMovie).getAdapter().getItemCount() == 8);
            // The server data is edited after the first load, so only a real reload can show the
            // new title.
            albums.get(0).getAsJsonObject().addProperty("albumTitle", "热播好片");
            pullDown(explore.rvMovie);
            waitUntil(() -> {
                // Scrolling happens inside the wait because the new title must be laid out to be
                // read; position 3 is the first album after the header, the remaining section and
                // the ad.
                scrollTo(explore.rvMovie, 3);
                return texts(explore.rvMovie).contains("热播好片");
            });
            // After the reload there are still 8 rows, so no empty row for the missing section was
            // added.
            assertEquals(8, list(explore.rvMovie).getAdapter().getItemCount());
        } finally {
            TestApp.api.on(path, section);
            TestApp.api.data.add("albums", saved);
        }
    }

    @Test
    public void refreshAnsweredWithoutDataKeepsTheSectionsAndListsNoAlbums() {
        MainExploreFragment explore = explore(launchMain());
        String path = "/obteren/gae/video/discovery";
        ApiServer.Endpoint discovery = TestApp.api.endpoint(path);
        // A null answer stands for a response without data.
        TestApp.api.on(path, call -> null);
        try {
            pullDown(explore.rvMovie);
            waitUntil(() -> {
                scrollTo(explore.rvMovie, 0);
                // The wait ends once the album 共6部 has gone from the laid-out rows.
                return !texts(explore.rvMovie).contains("共6部");
            });
            // 4 rows are header, banners, topics and ad, with no albums.
            assertEquals(4, list(explore.rvMovie).getAdapter().getItemCount());
            assertTrue(texts(explore.rvMovie).containsAll(Arrays.asList("山河令", "动漫乐园")));
        } finally {
            TestApp.api.on(path, discovery);
        }
    }
}
