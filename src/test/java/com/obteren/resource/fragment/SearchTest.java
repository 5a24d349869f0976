/*
 * Tests the search screen: openSearch reaches it the way a user does, from the explore tab's
 * header, and search types a keyword and taps the single button. That button both runs a search,
 * moving the pager to page 1 and relabelling itself, and cancels, returning to page 0. Results,
 * hot keywords and history are found by id in the activity's view hierarchy and read through
 * texts. Because loading is asynchronous, counts and lists are checked with waitUntil. The stored
 * keywords are read from AppInfoSPManager, and the last test runs a search after the activity has
 * been recreated.
 */
package com.obteren.resource.fragment;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.fragment.HomeTabTest.all;
import static com.obteren.resource.fragment.HomeTabTest.list;
import static com.obteren.resource.fragment.HomeTabTest.started;
import static com.obteren.resource.fragment.HomeTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.activity.SearchActivity;
import com.obteren.resource.activity.VideoDetailActivity;
import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Job: search, opened from the explore header: a typed keyword lists the videos whose titles
 * match (none: the empty text), an empty keyword is refused, a hot keyword or a history entry
 * fills the box and searches; the history keeps new keywords, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest {

    /**
     * Launches MainActivity, opens the explore tab, and waits until its list holds the
     * layout_search header before tapping it. It then builds SearchActivity with the intent
     * returned by started, so the screen receives what the tap sent, and returns the fragment
     * hosted in layout_content.
     */
    private static MainSearchFragment openSearch() {
        MainActivity main = HomeTabTest.launchMain();
        click(withText(main.findViewById(R.id.layout_tabs), "发现"));
        MainExploreFragment explore = (MainExploreFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
        waitUntil(() -> explore.getView() != null && !all(explore.rvMovie, R.id.layout_search).isEmpty());
        click(all(explore.rvMovie, R.id.layout_search).get(0));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)).setup().get();
        return (MainSearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    private static void search(MainSearchFragment search, String keyword) {
        // The text is set directly and the button is clicked, so a search needs no keyboard
        // action.
        search.etContent.setText(keyword);
        click(search.btnSearch);
    }

    /**
     * Looked up on each call through the activity, so the results list is found wherever the
     * fragment's pages placed it.
     */
    private static View results(MainSearchFragment search) {
        return search.getActivity().findViewById(R.id.rv_movie);
    }

    private static View history(MainSearchFragment search) {
        return search.getActivity().findViewById(R.id.rv_history);
    }

    @Test
    public void aKeywordListsTheMatchingVideos() {
        MainSearchFragment search = openSearch();
        search(search, "山");
        // A search switches the pager to page 1 and relabels the button to its cancel text.
        assertEquals(1, search.viewPager.getCurrentItem());
        assertEquals("取消", search.btnSearch.getText().toString());
        // Results load asynchronously; the keyword matches two titles in the test server's data.
        waitUntil(() -> list(results(search)).getAdapter().getItemCount() == 2);
        assertTrue(texts(results(search)).containsAll(Arrays.asList("远山", "山河令")));
        // A tap on the row (the title's column's parent) opens the video.
        click((View) withText(results(search), "山河令").getParent().getParent());
        // The detail screen receives the tapped row's id as the videoId extra.
        assertEquals("1026", started(VideoDetailActivity.class).getStringExtra("videoId"));

        // Tapping the same button now cancels, back to page 0 with the confirm label.
        click(search.btnSearch);
        assertEquals(0, search.viewPager.getCurrentItem());
        assertEquals("确定", search.btnSearch.getText().toString());
    }

    @Test
    public void noMatchShowsTheEmptyText() {
        MainSearchFragment search = openSearch();
        search(search, "不存在的片名");
        View empty = search.getActivity().findViewById(R.id.tv_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // An empty result still sets an adapter; it just has zero items while tv_empty is shown.
        assertEquals(0, list(results(search)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        MainSearchFragment search = openSearch();
        search(search, "");
        // An empty keyword only raises a toast: the pager stays on page 0 and no keyword is
        // stored.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, search.viewPager.getCurrentItem());
        assertEquals("", AppInfoSPManager.getInstance().getSearchKeywords());
    }

    @Test
    public void aHotKeywordFillsTheBoxAndSearches() {
        MainSearchFragment search = openSearch();
        View hot = search.getActivity().findViewById(R.id.rv_hot);
        // The hot list arrives asynchronously, so the test waits until all five entries are shown
        // before comparing their order.
        waitUntil(() -> texts(hot).size() == 5);
        assertEquals(Arrays.asList("长河", "山河令", "星海", "快乐周末", "猫的旅行"), texts(hot));
        click(withText(hot, "星海"));
        assertEquals("星海", search.etContent.getText().toString());
        assertEquals(1, search.viewPager.getCurrentItem());
        waitUntil(() -> list(results(search)).getAdapter().getItemCount() == 1);
        assertTrue(texts(results(search)).contains("星海"));
    }

    @Test
    public void historyKeepsNewKeywordsNewestFirstAndSearchesOnTap() {
        MainSearchFragment search = openSearch();
        // The history list stays hidden while no keyword is stored.
        assertEquals(View.GONE, history(search).getVisibility());
        search(search, "长河");
        // Each search is followed by a cancel tap, so the next search starts from page 0.
        click(search.btnSearch);
        search(search, "山");
        click(search.btnSearch);
        // A keyword already in the history is not added again.
        search(search, "长河");
        click(search.btnSearch);
        // Keywords are stored comma-joined, oldest first, and the repeated keyword keeps its first
        // place; the list at the next line shows the same two keywords reversed, newest first.
        assertEquals("长河,山", AppInfoSPManager.getInstance().getSearchKeywords());
        waitUntil(() -> texts(history(search)).equals(Arrays.asList("山", "长河")));

        // Tapping a history entry fills the box and runs the search, as a hot keyword does.
        click(withText(history(search), "长河"));
        assertEquals("长河", search.etContent.getText().toString());
        waitUntil(() -> list(results(search)).getAdapter().getItemCount() == 1);
        List<String> shown = texts(results(search));
        assertTrue(shown.contains("长河"));
    }

    @Test
    public void aKeywordListsTheMatchingVideosAfterTheScreenIsRecreated() {
        // The screen is built without an intent and then recreated, to check that the fragment
        // found afterwards still runs searches.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        screen.recreate();
        MainSearchFragment search = (MainSearchFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
        search(search, "山");
        waitUntil(() -> list(results(search)).getAdapter().getItemCount() == 2);
        assertTrue(texts(results(search)).containsAll(Arrays.asList("远山", "山河令")));
    }
}
