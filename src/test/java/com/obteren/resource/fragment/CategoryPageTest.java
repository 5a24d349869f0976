/*
 * Drives the home tab's 电影 channel page in a Robolectric main activity, against the in-process
 * ApiServer shared through TestApp.api. Each test starts with movies(), which selects the channel
 * tab and waits for exactly the first 20 items. It then scrolls, taps filter rows or collapses the
 * app bar, and reads the grid back through count() and names(). A page is loaded by scrolling far
 * past the end of the grid, and the filter tests check that a new filter restarts the list from
 * its first page. The failure test swaps the video list endpoint and puts it back in finally,
 * because TestApp.api outlives the test.
 */
package com.obteren.resource.fragment;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitForRequests;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static com.obteren.resource.fragment.HomeTabTest.all;
import static com.obteren.resource.fragment.HomeTabTest.launchMain;
import static com.obteren.resource.fragment.HomeTabTest.list;
import static com.obteren.resource.fragment.HomeTabTest.started;
import static com.obteren.resource.fragment.HomeTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.activity.VideoDetailActivity;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job: a channel's category page on the home tab (here 电影, 25 videos): 20 a page and more on
 * scroll, type, area and year filters with their summary on the collapsed bar, a tap opens video
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    /**
     * The 电影 page, once its first page has arrived.
     */
    private static MainIndexTypeFragment movies(MainActivity main) {
        // The home tab is registered under the tag "tab0"; its pager adapter has to exist before
        // getItem can be asked for a page.
        MainIndexFragment home = (MainIndexFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        waitUntil(() -> home.viewpagerChannel.getAdapter() != null);
        click(withText(home.tabChannel, "电影"));
        // Index 1 matches the tab order checked in HomeTabTest, where 推荐 is page 0 and 电影 page 1.
        MainIndexTypeFragment page = (MainIndexTypeFragment)
                ((FragmentPagerAdapter) home.viewpagerChannel.getAdapter()).getItem(1);
        // Waiting for exactly 20 items makes every test start with only the first page loaded, so
        // a later 25 measures one more request.
        waitUntil(() -> page.getView() != null && count(page) == 20);
        return page;
    }

    /**
     * Counts adapter items rather than laid-out children, so rows scrolled off screen still count.
     */
    private static int count(MainIndexTypeFragment page) {
        return list(page.recyclerView).getAdapter().getItemCount();
    }

    @Test
    public void listsTwentyThenMoreOnScroll() {
        MainIndexTypeFragment page = movies(launchMain());
        RecyclerView grid = list(page.recyclerView);
        // A 100000-pixel scroll overshoots any grid height and reaches the end, which asks for the
        // next page: 20 plus the remaining 5 gives 25.
        grid.scrollBy(0, 100000);
        waitUntil(() -> count(page) == 25);
        // A second scroll at the end must not add anything, which the final count of 25 confirms.
        grid.scrollBy(0, 100000);
        // Position 24 is the last of 25, laid out here so its title can be read through texts().
        HomeTabTest.scrollTo(page.recyclerView, 24);
        assertTrue(texts(grid).contains("初心"));
        assertEquals(25, count(page));
    }

    @Test
    public void areaAndYearFilterTheListFromItsFirstPage() {
        MainIndexTypeFragment page = movies(launchMain());
        assertEquals(Arrays.asList("全部地区", "大陆", "日本", "美国", "韩国", "香港"), texts(page.viewArea));
        // Loading the second page first means a filter that merely appended would leave more than
        // 5 items, so the count of 5 shows the list restarted.
        list(page.recyclerView).scrollBy(0, 100000);
        waitUntil(() -> count(page) == 25);

        click(withText(page.viewArea, "美国"));
        waitUntil(() -> count(page) == 5);
        HomeTabTest.scrollTo(page.recyclerView, 0);
        assertEquals(Arrays.asList("孤城", "归途", "迷雾", "惊蛰", "边境"), names(page));

        // Filters combine: 美国 plus 2019 gives 0 items, and setting the area back to 全部地区 keeps
        // 2019 and gives a different set of 5.
        click(withText(page.viewYear, "2019"));
        waitUntil(() -> count(page) == 0);
        click(withText(page.viewArea, "全部地区"));
        waitUntil(() -> count(page) == 5);
        assertEquals(Arrays.asList("长河", "白夜", "晨曦", "潮汐", "新程"), names(page));
    }

    @Test
    public void loadMoreAfterAFailedPageAsksForThatPageAgain() {
        MainIndexTypeFragment page = movies(launchMain());
        String path = "/obteren/gae/video/list";
        // The endpoint is kept so the wrapper can delegate to it and finally can reinstall it.
        ApiServer.Endpoint videos = TestApp.api.endpoint(path);
        AtomicInteger failures = new AtomicInteger();
        TestApp.api.on(path, call -> {
            // Only the first request for page "1", the one the scroll sends after the first 20
            // items, fails: getAndIncrement returns 0 once, so a repeat of the same page is served
            // normally.
            if ("1".equals(call.param("page")) && failures.getAndIncrement() == 0) {
                throw new ApiServer.Failure(500, "服务器繁忙");
            }
            return videos.handle(call);
        });
        try {
            RecyclerView grid = list(page.recyclerView);
            grid.scrollBy(0, 100000);
            waitUntil(() -> failures.get() == 1);
            // Letting pending requests settle before counting shows that the failed page added
            // nothing to the 20 items.
            waitForRequests();
            assertEquals(20, count(page));
            // A small scroll up followed by a scroll past the end triggers loading again, and
            // reaching 25 shows the failed page was requested once more.
            grid.scrollBy(0, -100);
            grid.scrollBy(0, 100000);
            waitUntil(() -> count(page) == 25);
        } finally {
            // Reinstalling in finally keeps a failed assertion from leaving the failing wrapper in
            // place for later tests.
            TestApp.api.on(path, videos);
        }
    }

    @Test
    public void typeRowFiltersTheListFromItsFirstPage() {
        MainIndexTypeFragment page = movies(launchMain());
        assertEquals(Arrays.asList("全部类型", "动作", "喜剧", "爱情", "科幻"), texts(page.viewType));
        assertEquals(Arrays.asList("全部地区", "大陆", "日本", "美国", "韩国", "香港"), texts(page.viewArea));

        click(withText(page.viewType, "科幻"));
        waitUntil(() -> count(page) == 6);
        HomeTabTest.scrollTo(page.recyclerView, 0);
        assertEquals(Arrays.asList("追光", "风暴", "迷雾", "潮汐", "长夜", "雷霆"), names(page));
    }

    @Test
    public void collapsedBarShowsTheChosenConditions() {
        MainIndexTypeFragment page = movies(launchMain());
        click(withText(page.viewArea, "美国"));
        waitUntil(() -> count(page) == 5);
        assertEquals(View.GONE, page.tvCondition.getVisibility());

        // Collapsing without animation makes the summary appear; unchosen filters show as their 全部
        // labels, joined with " . " after the area.
        page.layoutAppbar.setExpanded(false, false);
        waitUntil(() -> page.tvCondition.getVisibility() == View.VISIBLE);
        assertEquals("美国 . 全部类型 . 全部年份", page.tvCondition.getText().toString());
    }

    @Test
    public void tapOpensVideoDetail() {
        MainIndexTypeFragment page = movies(launchMain());
        // get(1) is the second name in layout order, which opens video 1002.
        click(all(page.recyclerView, R.id.tv_name).get(1));
        Intent detail = started(VideoDetailActivity.class);
        assertEquals("1002", detail.getStringExtra("videoId"));
    }

    /**
     * Reads tv_name views in layout order, so it sees only the rows laid out at the time; callers
     * scroll to position 0 first.
     */
    private static java.util.List<String> names(MainIndexTypeFragment page) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (View name : all(page.recyclerView, R.id.tv_name)) {
            names.add(((android.widget.TextView) name).getText().toString());
        }
        return names;
    }
}
