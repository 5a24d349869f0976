/*
 * Exercises the video detail screen end to end under Robolectric, against the app's test API in
 * TestApp.api, whose recorded calls, users and video objects the tests read or change directly.
 * Every screen is opened through launch, which adds its controller to the static screens list so
 * closeScreens can destroy any still alive after the test. setUp empties the watch history and
 * waits for the pre-roll ad, so each screen starts on its first episode with the ad showing.
 * Detail, suggestions and play addresses arrive asynchronously, so checks poll with waitUntil, and
 * an episode counts as playing once the player URL ends with the path built by media.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.fetch;
import static com.obteren.resource.UiTestUtil.idleFor;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import apiserver.ApiServer;

import com.obteren.resource.AccountFixture;
import com.obteren.resource.App;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.DBManager;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.model.MovieService;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.LocalFileServer;
import com.obteren.resource.widget.ObterenVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs of the video detail screen, opened from the home tab: detail, episodes and suggestions,
 * history resume, episode playback through the play-URL chain, favourites, share, speed and ratio,
 * casting and download gates.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * 大宋少年: 7 episodes, source 120 (resolved through the sign / play-URL chain).
     */
    private static final String SERIES = "1027";

    @Before
    public void setUp() {
        // Without this, history left by an earlier test would make the screen resume that episode
        // instead of index 0, and the waits for episode 0 below would time out.
        DBManager.getInstance().getDaoSession().getHistoryMovieDao().deleteAll();
        // The pre-roll ad is shown once it has arrived; wait, so every test starts with it.
        waitUntil(() -> App.getInstance().getPlayAd() != null);
    }

    /**
     * Static, so it is shared by every test instance in the class; launch appends to it and
     * closeScreens empties it after each test.
     */
    private static final List<ActivityController<VideoDetailActivity>> screens = new ArrayList<>();

    /**
     * Destroys the screens the test opened (onDestroy stops the pre-roll countdown): a countdown
     * still running would start its episode during a later test, taking the player from that
     * test's screen. Only onDestroy runs, as onStop would save history behind the next test's
     * back.
     */
    @After
    public void closeScreens() {
        for (ActivityController<VideoDetailActivity> screen : screens) {
            // Tests that drive the lifecycle themselves (first.pause().stop().destroy(), the
            // download test) have already destroyed their screen; skipping it keeps onDestroy from
            // running a second time.
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        // The list is static, so without clearing it the next test's teardown would walk
        // controllers from this one again.
        screens.clear();
    }

    private static ActivityController<VideoDetailActivity> launch(String videoId) {
        // The id travels in the "videoId" extra, the same extra the suggestion test reads from the
        // intent a picked suggestion starts.
        return launch(new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", videoId));
    }

    private static ActivityController<VideoDetailActivity> launch(Intent intent) {
        // setup() runs create, start and resume, so the screen is live and already loading when it
        // is returned.
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    private static VideoDetailActivity open(String videoId) {
        // For tests that never drive the lifecycle; the controller stays in screens for teardown.
        return launch(videoId).get();
    }

    private static ObterenVideoPlayer player(Activity activity) {
        return activity.findViewById(R.id.obteren_videoplayer);
    }

    private static String media(String videoId, int episode) {
        // Episodes are 0-based here: media("1027", 2) gives "/media/1027/2/index.m3u8", the
        // episode the lists label 第3集.
        return "/media/" + videoId + "/" + episode + "/index.m3u8";
    }

    private static void waitForEpisode(ObterenVideoPlayer player, String videoId, int episode) {
        // endsWith is used because the player holds an absolute URL with host and port; the null
        // check covers the time before any play address has arrived.
        waitUntil(() -> player.getUrl() != null && player.getUrl().endsWith(media(videoId, episode)));
    }

    private static TextView withText(View view, String text) {
        // A hidden view prunes its whole subtree, so text on a gone or invisible parent is never
        // matched, even where the child itself is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match: "1.5X" does not match "1.5X " or a longer label.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the TextView showing text under root, once it is laid out.
     */
    private static void clickText(View root, String text) {
        // The view is looked up again after the wait rather than kept, since a list may rebind its
        // rows between the two lookups.
        waitUntil(() -> withText(root, text) != null);
        click(withText(root, text));
    }

    private static View popupContent() {
        // The latest popup shown anywhere in the app; the assert fails the test when no popup has
        // been shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    private static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call yields the next started activity
        // and a second call does not see the same one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpened(Class<?> screen) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static int favorIcon(VideoDetailActivity detail) {
        TextView favor = detail.findViewById(R.id.tv_favor);
        // Index 0 is the left compound drawable; getCreatedFromResId gives the resource it was
        // loaded from, so callers compare it with R.drawable ids.
        return shadowOf(favor.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void homeVideoOpensDetailWithEpisodesAndSuggestions() {
        // Not added to screens: this home screen is never destroyed by closeScreens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main.getWindow().getDecorView(), "大宋少年");
        Intent next = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The exact intent the home tab started is launched, so the detail screen gets the extras
        // as the home tab set them.
        VideoDetailActivity detail = launch(next).get();

        TextView playCount = detail.findViewById(R.id.tv_playcount);
        // "大宋少年/7集" only shows once the detail for the 7-episode series has loaded.
        waitUntil(() -> playCount.getText().toString().equals("大宋少年/7集"));
        assertEquals("大宋少年", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("简介：大宋少年的故事简介：一段关于都市的旅程。", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("共7集", ((TextView) detail.findViewById(R.id.tv_more)).getText().toString());
        RecyclerView episodes = detail.findViewById(R.id.recycleView_ji);
        assertEquals(7, episodes.getAdapter().getItemCount());
        RecyclerView recommended = detail.findViewById(R.id.recycleView_recommend);
        // The adapter stays null until the suggestions arrive.
        waitUntil(() -> recommended.getAdapter() != null);
        // The other five videos of its type, without the "more" arrow (shown above six).
        assertEquals(5, recommended.getAdapter().getItemCount());
        // With five suggestions the arrow stays gone; the film test below shows it visible with
        // six on the page.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_recommend).getVisibility());
        waitUntil(() -> withText(recommended, "山河令") != null);
        // The API's click log records "video:<id>" for a reported view of the opened video.
        waitUntil(() -> TestApp.api.clicks.contains("video:" + SERIES));
    }

    @Test
    public void moreSuggestionsAndTheDescriptionOpenInSheets() {
        // 长河 is a film: nine other films are suggested, six on the page.
        VideoDetailActivity detail = open("1001");
        RecyclerView recommended = detail.findViewById(R.id.recycleView_recommend);
        waitUntil(() -> recommended.getAdapter() != null);
        // Six of the nine other films fit on the page; the sheet opened below lists all nine.
        assertEquals(6, recommended.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_recommend).getVisibility());
        click(detail.findViewById(R.id.layout_recommend));
        // Fragment transactions commit later on the main looper, so the sheet is waited for by its
        // tag.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("VideoDetailRecomendMoreFragment") != null);
        View more = detail.getSupportFragmentManager().findFragmentByTag("VideoDetailRecomendMoreFragment").getView();
        assertEquals(9, ((RecyclerView) more.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        clickText(more, "孤城");
        // A pick in the sheet starts a new detail screen; its intent carries the picked film's id,
        // 1002.
        Intent next = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("videoId"));

        click(detail.findViewById(R.id.tv_desc));
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("ViewVideoDetailFragment") != null);
        View description = detail.getSupportFragmentManager().findFragmentByTag("ViewVideoDetailFragment").getView();
        assertEquals("长河", ((TextView) description.findViewById(R.id.tv_title)).getText().toString());
        // startsWith, as the info text goes on past the director and cast lines.
        assertTrue(((TextView) description.findViewById(R.id.tv_info)).getText().toString().startsWith("导演：赵磊\n主演：杨帆、王芳"));
    }

    @Test
    public void secondOpenResumesTheSavedEpisodeAndPosition() {
        // The controller is kept so this test can stop and destroy the first screen itself.
        ActivityController<VideoDetailActivity> first = launch(SERIES);
        VideoDetailActivity detail = first.get();
        ObterenVideoPlayer player = player(detail);
        waitForEpisode(player, SERIES, 0);
        // Skips the pre-roll so episode 0 is playing before another is picked.
        click(detail.findViewById(R.id.tv_jump));
        clickText(detail.findViewById(R.id.recycleView_ji), "第3集");
        waitForEpisode(player, SERIES, 2);
        assertTrue(GSYVideoManager.instance().isPlaying());
        // Moves the clock the playback position is measured on, giving the 30000 ms asserted on
        // the saved entry and after resuming.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));

        detail.finish();
        waitUntil(detail::isFinishing);
        // finish alone runs no lifecycle under Robolectric; pause and stop are driven here, and
        // stop is where the history entry gets saved.
        first.pause().stop().destroy();
        HistoryMovie saved = MovieService.getInstance().getMovie(SERIES);
        // 2 is the 0-based index of 第3集, matching the play URL ending "/play/1027/2".
        assertEquals(2, saved.getLastViewJi());
        assertEquals("大宋少年", saved.getTitle());
        assertTrue(saved.getLastPlayUrl().endsWith("/play/" + SERIES + "/2"));
        assertTrue(saved.getLastViewTime() >= 30000);

        VideoDetailActivity again = open(SERIES);
        ObterenVideoPlayer resumed = player(again);
        waitForEpisode(resumed, SERIES, 2);
        assertEquals("大宋少年 第3集", resumed.getTitle());
        // Skipping the pre-roll on the second screen starts the resumed episode at its saved
        // position, at least 30000 ms in.
        click(again.findViewById(R.id.tv_jump));
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 30000);
    }

    /**
     * Each stop saves history; the saves leave no thread of their own behind.
     */
    @Test
    public void historySavesOnStopLeaveNoThreadBehind() {
        ActivityController<VideoDetailActivity> screen = launch(SERIES);
        ObterenVideoPlayer player = player(screen.get());
        waitForEpisode(player, SERIES, 0);
        click(screen.get().findViewById(R.id.tv_jump));
        // Snapshot of live threads before the saves; only threads that appear after it are
        // counted.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (int i = 0; i < 3; i++) {
            screen.pause().stop();
            // Each pause and stop must write a new entry; deleting it right after means the next
            // round's wait sees a fresh save and not this one.
            waitUntil(() -> MovieService.getInstance().getMovie(SERIES) != null);
            DBManager.getInstance().getDaoSession().getHistoryMovieDao().deleteAll();
            screen.restart().resume();
        }
        List<String> left = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Daemon threads and OkHttp's own pool threads are allowed to remain; any other new
            // thread fails the test.
            if (!before.contains(thread) && !thread.isDaemon() && !thread.getName().startsWith("OkHttp")) {
                left.add(thread.getName());
            }
        }
        // Comparing with an empty list makes a failure print the names of the leftover threads.
        assertEquals(new ArrayList<String>(), left);
    }

    @Test
    public void skipBeforeThePlayAddressArrivesStartsTheEpisodeOnArrival() {
        String path = "/obteren/parse/video/play";
        // TestApp.delay returns the endpoint it replaced, which the finally block puts back so
        // later tests get undelayed play addresses.
        ApiServer.Endpoint play = TestApp.delay(path, 2500);
        try {
            VideoDetailActivity detail = open(SERIES);
            ObterenVideoPlayer player = player(detail);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_play_ad).getVisibility());
            // With the address held back for 2500 ms the screen is up with the ad showing and no
            // URL yet.
            assertNull(player.getUrl());
            click(detail.findViewById(R.id.tv_jump));
            waitForEpisode(player, SERIES, 0);
            waitUntil(() -> player.getCurrentState() == ObterenVideoPlayer.CURRENT_STATE_PLAYING);
            assertEquals(View.GONE, detail.findViewById(R.id.layout_play_ad).getVisibility());
        } finally {
            TestApp.api.on(path, play);
        }
    }

    @Test
    public void episodePickedDuringTheCountdownPlaysFromItsStartAndKeepsPlaying() {
        // Seeds history at episode index 2, 30000 ms in, so the screen opens on 第3集 while the
        // pre-roll counts down.
        HistoryMovie saved = new HistoryMovie();
        saved.setVideoId(SERIES);
        saved.setLastViewJi(2);
        saved.setLastViewTime(30000);
        MovieService.getInstance().saveMovie(saved);
        VideoDetailActivity detail = open(SERIES);
        ObterenVideoPlayer player = player(detail);
        waitForEpisode(player, SERIES, 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_play_ad).getVisibility());
        // 第1集 is index 0, picked while the ad still shows.
        clickText(detail.findViewById(R.id.recycleView_ji), "第1集");
        waitForEpisode(player, SERIES, 0);
        waitUntil(() -> player.getCurrentState() == ObterenVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_play_ad).getVisibility());
        idleFor(7000);
        assertEquals(ObterenVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // After idling 7 s it is still playing, and a position under 30000 ms shows it started
        // from its start, not from the saved position of episode index 2.
        assertTrue(GSYVideoManager.instance().getCurrentPosition() < 30000);
    }

    @Test
    public void episodesPlayFromStripPickerFullScreenPanelAndNext() {
        VideoDetailActivity detail = open(SERIES);
        ObterenVideoPlayer player = player(detail);
        waitForEpisode(player, SERIES, 0);
        assertEquals("大宋少年 第1集", player.getTitle());
        // The Referer header comes with the resolved play address for this source.
        assertEquals("https://v.source.example/", player.getMapHeadData().get("Referer"));

        clickText(detail.findViewById(R.id.recycleView_ji), "第2集");
        waitForEpisode(player, SERIES, 1);
        clickText(player, "下一集");
        waitForEpisode(player, SERIES, 2);
        assertEquals("大宋少年 第3集", player.getTitle());

        // "共7集" opens the portrait picker; a pick plays and closes it.
        click(detail.findViewById(R.id.tv_more));
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("SelectVideoItemFragment") != null);
        View sheet = detail.getSupportFragmentManager().findFragmentByTag("SelectVideoItemFragment").getView();
        clickText(sheet, "第5集");
        waitForEpisode(player, SERIES, 4);
        // The picker sheet closes itself after the pick.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("SelectVideoItemFragment") == null);

        // The player's own "选集" opens the full-screen side panel (episode numbers from 1).
        clickText(player, "选集");
        // The side panel numbers episodes from 1, so "7" plays index 6, the last.
        clickText(popupContent(), "7");
        waitForEpisode(player, SERIES, 6);
        assertEquals("大宋少年 第7集", player.getTitle());

        // On the last episode "next" does nothing.
        clickText(player, "下一集");
        // Still index 6: tapping next on the last episode leaves the URL unchanged.
        waitForEpisode(player, SERIES, 6);
    }

    @Test
    public void streamIsTheFirstWithAUrlAndAKnownQualityWithTheFirstItemsHeaders() {
        JsonObject video = TestApp.api.video("1028");
        // The streams are added to the API's own video object and removed in the finally block, so
        // other tests get 1028 without them.
        video.add("streams", JsonParser.parseString("["
                + "{\"resolution\":\"FHD\",\"mediaUrl\":\"\",\"headers\":{\"X-From\":\"first\"}},"
                + "{\"resolution\":\"4K\",\"mediaUrl\":\"http://cdn.example/4k.m3u8\"},"
                + "{\"mediaName\":\"SD\",\"mediaUrl\":\"http://cdn.example/sd.m3u8\"},"
                + "{\"resolution\":\"FHD\",\"mediaUrl\":\"http://cdn.example/fhd.m3u8\"}]"));
        try {
            ObterenVideoPlayer player = player(open("1028"));
            // Traced against the list: the first entry is passed over for its empty URL and the 4K
            // one is passed over too, so the SD entry (named by mediaName, no resolution) is taken
            // before the later FHD one.
            waitUntil(() -> "http://cdn.example/sd.m3u8".equals(player.getUrl()));
            // The headers come from the first entry even though its URL was not used.
            assertEquals("first", player.getMapHeadData().get("X-From"));
        } finally {
            video.remove("streams");
        }
    }

    @Test
    public void directSourcePlaysTheEpisodeUrlAsListed() {
        VideoDetailActivity detail = open("1029");
        ObterenVideoPlayer player = player(detail);
        waitForEpisode(player, "1029", 0);
        // This source's episode URL points straight at the local test server, with no headers
        // added.
        assertTrue(player.getUrl().startsWith("http://127.0.0.1:"));
        assertTrue(player.getMapHeadData().isEmpty());
        // Skipping the pre-roll starts it.
        click(detail.findViewById(R.id.tv_jump));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_play_ad).getVisibility());
        assertEquals(ObterenVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    /**
     * 云端信使 (source 250) plays through the app's local service, whose playlist points each URI
     * (the key, then the segments) at the service again, each answered as the stand-in serves it.
     */
    @Test
    public void sourceAbove200PlaysThroughTheLocalService() throws Exception {
        ObterenVideoPlayer player = player(open("1040"));
        // The proxied address is the one with "/mdzzng?"; earlier URLs are not checked.
        waitUntil(() -> player.getUrl() != null && player.getUrl().contains("/mdzzng?"));
        String local = AppUtil.getLocalIpStr(RuntimeEnvironment.getApplication()) + ":8896";
        String domain = AppInfoSPManager.getInstance().getApiDomain();
        // Expected form:
        // "<local>/mdzzng?localip=<local>&url=<domain>/media/1040/0/index.m3u8&host=<domain>",
        // with local being the device IP and port 8896.
        assertEquals(local + "/mdzzng?localip=" + local + "&url=" + domain + media("1040", 0) + "&host=" + domain, player.getUrl());

        String playlist = new String(fetch(player.getUrl()), StandardCharsets.UTF_8);
        // Group 1 takes each URI="..." attribute (the key line); group 2, with (?m) making ^ and $
        // work per line, takes each line not starting with '#', the segments.
        Matcher uris = Pattern.compile("URI=\"([^\"]*)\"|(?m)^([^#\n].*)$").matcher(playlist);
        List<String> upstream = new ArrayList<>();
        while (uris.find()) {
            // The key's, in an attribute, with its query percent-encoded.
            String uri = uris.group(1) != null ? uris.group(1) : uris.group(2);
            String address = URLDecoder.decode(uri, "UTF-8");
            assertTrue(address, address.startsWith(local + "/mdzzng?localip=" + local + "&url="));
            // Index 1 of the proxy parameters is the upstream address the service fetches for this
            // entry.
            upstream.add(LocalFileServer.proxyParams(address)[1]);
            // The bytes served through the local service must equal the upstream bytes for the
            // same entry.
            assertArrayEquals(fetch(upstream.get(upstream.size() - 1)), fetch(uri));
        }
        String at = domain + "/media/1040/0/";
        // The key comes first, then three segments in playlist order.
        assertEquals(Arrays.asList(at + "key", at + "seg0.ts", at + "seg1.ts", at + "seg2.ts"), upstream);
    }

    @Test
    public void favouriteFollowsTheServer() {
        // The returned JSON is the server's own user record, so its favorites array shows the
        // server state directly.
        JsonObject user = AccountFixture.loggedInUser();
        VideoDetailActivity detail = open(SERIES);
        waitForEpisode(player(detail), SERIES, 0);
        assertEquals(R.drawable.icon_videodetail_favor, favorIcon(detail));
        click(detail.findViewById(R.id.tv_favor));
        waitUntil(() -> favorIcon(detail) == R.drawable.icon_videodetail_favor_selected);
        // The server records one favourite for the user after the tap.
        assertEquals(1, user.getAsJsonArray("favorites").size());

        // A new screen reads the state from the server, and a second tap cancels it there.
        VideoDetailActivity again = open(SERIES);
        waitUntil(() -> favorIcon(again) == R.drawable.icon_videodetail_favor_selected);
        click(again.findViewById(R.id.tv_favor));
        waitUntil(() -> favorIcon(again) == R.drawable.icon_videodetail_favor);
        // A second tap on a new screen empties the favourites on the server again.
        assertEquals(new JsonArray(), user.getAsJsonArray("favorites"));
    }

    @Test
    public void tokenTheServerRefusesLogsOutOnFavouriteState() {
        // A token the server refuses; opening the screen asks for the favourite state, and that
        // refusal ends the login.
        AppInfoSPManager.getInstance().setUsertoken("expired-token");
        open(SERIES);
        waitUntil(() -> !AppInfoSPManager.getInstance().isLogined());
    }

    @Test
    public void shareCarriesTheVideoAndSpeedAndRatioPanelsSetThePlayer() {
        JsonObject user = AccountFixture.loggedInUser();
        // Coin count before sharing, so the reward credited afterwards can be seen.
        long coins = user.get("coin").getAsLong();
        VideoDetailActivity detail = open(SERIES);
        ObterenVideoPlayer player = player(detail);
        waitForEpisode(player, SERIES, 0);

        click(detail.findViewById(R.id.tv_share));
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareAction share = ShareAction.getLatest();
        assertEquals("大宋少年", share.getWeb().getTitle());
        assertEquals("https://share-site.example/", share.getWeb().getUrl());
        // Sharing from the detail bar goes to WEIXIN.
        assertEquals(SHARE_MEDIA.WEIXIN, share.getSharedTo());
        // The finished share is reported, and the server credits the user's share task.
        waitUntil(() -> user.get("coin").getAsLong() > coins);

        clickText(player, "1.0X");
        clickText(popupContent(), "1.5X");
        // Picking 1.5X in the popup sets the player speed and relabels its button.
        assertEquals(1.5f, player.getSpeed(), 0f);
        assertNotNull(withText(player, "1.5X"));

        clickText(player, "自适应");
        clickText(popupContent(), "16:9");
        assertEquals(GSYVideoType.SCREEN_TYPE_16_9, GSYVideoType.getShowType());
        // 16:9 sets the library-wide show type, and the player keeps it as ratio index 3.
        assertEquals(3, player.getRatio());
        assertNotNull(withText(player, "16:9"));
    }

    @Test
    public void fullScreenShareSharesToTheChosenPlatform() {
        VideoDetailActivity detail = open(SERIES);
        waitForEpisode(player(detail), SERIES, 0);
        // Calls the screen's share handler directly with 1, as the full-screen player would; the
        // popup then offers the platforms.
        detail.onShareClick(1);
        click(popupContent().findViewById(R.id.tv_share_wxc));
        waitUntil(() -> ShareAction.getLatest() != null && ShareAction.getLatest().getSharedTo() == SHARE_MEDIA.WEIXIN_CIRCLE);
        assertEquals("大宋少年", ShareAction.getLatest().getWeb().getTitle());
    }

    /**
     * Casting with and without VIP is tested in CastTest.
     */
    @Test
    public void loggedOutFavouriteCastAndDownloadOpenTheLogin() {
        VideoDetailActivity detail = open(SERIES);
        waitForEpisode(player(detail), SERIES, 0);
        // Each of favourite, cast and download must start the quick login; nextStarted consumes
        // one intent per round, so each round checks its own tap.
        for (int id : new int[]{R.id.tv_favor, R.id.iv_right, R.id.tv_download}) {
            click(detail.findViewById(id));
            assertOpened(QuickLoginActivity.class);
        }
        // Logged out, the download picker never opens.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("SelectVideoItemDownloadFragment"));
    }

    @Test
    public void downloadOpensTheEpisodePicker() {
        AccountFixture.loggedInUser();
        ActivityController<VideoDetailActivity> screen = launch(SERIES);
        VideoDetailActivity detail = screen.get();
        waitForEpisode(player(detail), SERIES, 0);
        click(detail.findViewById(R.id.tv_download));
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("SelectVideoItemDownloadFragment") != null);
        // Opening the picker does not finish the detail screen.
        assertFalse(detail.isFinishing());
        // The picker is on the process-wide EventBus until its screen goes, and would download
        // this video's episodes too when a later test's picker downloads all.
        screen.pause().stop().destroy();
    }
}
