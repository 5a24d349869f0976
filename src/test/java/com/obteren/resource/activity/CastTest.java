/*
 * Tests casting to a TV receiver. Most follow one path: log a user in, open a video's detail
 * screen and tap its cast button, wait on the search screen for the single receiver row, pick it,
 * then drive the cast sheet fragment. Each check reads both the sheet's texts and what the
 * LelinkSourceSDK instance reports as playing. Setup lengthens the server's media and teardown
 * restores it, resets Rx hooks and destroys every search screen the test built, so no state or
 * timer reaches the next test. The helpers share that path; tap and volume work the sheet's round
 * pad.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.fetch;
import static com.obteren.resource.UiTestUtil.idleFor;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.httprequest.HttpPlayServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.widget.RoundMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Jobs of issue 9, casting to a TV: the receiver search (from the video detail, VIP only, and
 * from the my tab), the cast sheet that connects, plays the episode on the TV and controls it.
 * The TV is the Lelink stand-in's one receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /**
     * Video whose detail most tests open; castFromDetail expects six episodes for it.
     */
    private static final String VIDEO = "1026";
    /**
     * The SDK singleton; getPlayingUrl tells what the TV currently plays, and the tests expect
     * null once casting stops.
     */
    private final LelinkSourceSDK tv = LelinkSourceSDK.getInstance();
    /**
     * Copy of the server's media object, taken before the test changes it.
     */
    private JsonObject savedMedia;
    /**
     * Every search screen built through search(), kept so that restore can destroy each one.
     */
    private final List<ActivityController<SearchTVActivity>> searches = new ArrayList<>();

    @Before
    public void longEpisodes() {
        // 30 minutes per episode, so nothing ends while the test controls it.
        savedMedia = TestApp.api.data.getAsJsonObject("media").deepCopy();
        TestApp.api.data.getAsJsonObject("media").addProperty("segments", 900);
    }

    @After
    public void restore() {
        // Puts back the copy, since longEpisodes changed the original object in place.
        TestApp.api.data.add("media", savedMedia);
        // Undoes the computation scheduler hook that one test installs.
        RxJavaHooks.reset();
        // Closed, so that no search's 9-second timer ends in a later test and stops its browse.
        for (ActivityController<SearchTVActivity> search : searches) {
            search.destroy();
        }
    }

    /**
     * User 1 logged in, with the VIP flag the app stores from its profile set by the test.
     */
    private static void loginWithVip(int vip) {
        // Uses the first user of the server data under a fixed token, unlike AccountFixture's
        // fresh users. The VIP flag is set only in the app, not on the server.
        JsonObject user = TestApp.api.data.getAsJsonArray("users").get(0).getAsJsonObject();
        TestApp.api.tokens.put("cast-token", user);
        AppInfoSPManager.getInstance().setUsertoken("cast-token");
        AppInfoSPManager.getInstance().setUserVip(vip);
    }

    /**
     * Opens the video's detail, waits for its episodes and taps the cast button; the screen that
     * started, or null.
     */
    private static Intent castFromDetail() {
        return castFromDetail(VIDEO, 6);
    }

    private static Intent castFromDetail(String video, int episodeCount) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the cast path does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app, VideoDetailActivity.class).putExtra("videoId", video)).setup().get();
        RecyclerView episodes = detail.findViewById(R.id.recycleView_ji);
        // Waits until the detail has loaded the expected number of episodes before tapping cast.
        waitUntil(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == episodeCount);
        click(detail.findViewById(R.id.iv_right));
        // Robolectric returns null when nothing was started, which is how a refused cast shows.
        return shadowOf(detail).getNextStartedActivity();
    }

    private SearchTVActivity search(Intent intent) {
        // The controller is stored before the wait below, so restore still destroys this screen if
        // the wait fails.
        searches.add(Robolectric.buildActivity(SearchTVActivity.class, intent).setup());
        SearchTVActivity search = searches.get(searches.size() - 1).get();
        // The result list holds one row once the single receiver is found.
        waitUntil(() -> ((ViewGroup) search.findViewById(R.id.layout_result)).getChildCount() == 1);
        return search;
    }

    /**
     * Taps the receiver row and returns the cast sheet once its view is up.
     */
    private static Fragment pickReceiver(SearchTVActivity search) {
        click(search.findViewById(R.id.layout_result).findViewById(R.id.tv_name));
        // The fragment can be added before its view exists; callers read its views, so both are
        // waited for.
        waitUntil(() -> sheet(search) != null && sheet(search).getView() != null);
        return sheet(search);
    }

    private static Fragment sheet(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ScreenTVFragment");
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Touches the round pad at an angle (0 = right, 90 = down), or its centre.
     */
    private static void tap(RoundMenuView pad, double angle, boolean centre) {
        float cx = pad.getWidth() / 2f;
        float cy = pad.getHeight() / 2f;
        // r is three quarters of the smaller half-side, so the touch lands inside the pad but off
        // centre.
        float r = centre ? 0 : Math.min(cx, cy) * 0.75f;
        float x = (float) (cx + r * Math.cos(Math.toRadians(angle)));
        // E.g. a 200 by 200 pad at angle 90 gives x = 100 and y = 100 + 75 = 175, below the
        // centre, since screen y grows downward.
        float y = (float) (cy + r * Math.sin(Math.toRadians(angle)));
        long now = SystemClock.uptimeMillis();
        // Down and up at one point and time make a tap; the looper run then lets the sheet react
        // to it.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int volume(Fragment sheet) {
        String state = text(sheet, R.id.tv_state);
        // The assert message carries the state text, so a state other than a volume shows what it
        // was.
        assertTrue(state, state.matches("音量 \\d+%"));
        // Strips every non-digit, so a state ending in 40% gives 40.
        return Integer.parseInt(state.replaceAll("\\D", ""));
    }

    @Test
    public void vipUserCastsFromDetailAndTheSearchListsTheReceiver() {
        loginWithVip(1);
        Intent cast = castFromDetail();
        assertEquals(SearchTVActivity.class.getName(), cast.getComponent().getClassName());
        // The video's source value travels with the cast intent.
        assertEquals("120", cast.getStringExtra("source"));
        SearchTVActivity search = search(cast);
        assertTrue(texts(search.findViewById(R.id.layout_result)).get(0).startsWith("Lelink TV ("));
        // The empty state stays hidden while a receiver is listed.
        assertEquals(View.GONE, search.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void userWithoutVipCannotCast() {
        loginWithVip(0);
        // A refused cast starts no screen; the toast gives the reason.
        assertNull(castFromDetail());
        assertEquals("只有VIP会员才可以投屏哦～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipThatEndedYesterdayIsRefusedOnceTheProfileIsRead() {
        JsonObject user = AccountFixture.loggedInUser();
        user.addProperty("vip", 1);
        user.addProperty("vipStart", LocalDate.now().minusDays(8).toString());
        // The server now holds a VIP that ran from eight days ago until yesterday.
        user.addProperty("vipEnd", LocalDate.now().minusDays(1).toString());
        // The app still holds the flag from when the VIP was in force, until the my tab reads the
        // profile again.
        AppInfoSPManager.getInstance().setUserVip(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 of the tab bar is the my tab; opening it reads the profile and stores the
        // server's VIP state.
        click(((ViewGroup) main.findViewById(R.id.layout_tabs)).getChildAt(3));
        waitUntil(() -> AppInfoSPManager.getInstance().getUserVip() == 0);
        assertNull(castFromDetail());
        assertEquals("只有VIP会员才可以投屏哦～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoReceiverTheEmptyStateShowsAfterNineSecondsAndRefreshSearchesAgain() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler is replaced by one TestScheduler, so the search timeout
        // moves only when the test advances it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // Unbinding the SDK makes the search find no receiver.
        tv.unBindSdk();
        SearchTVActivity search = Robolectric.buildActivity(SearchTVActivity.class).setup().get();
        View error = search.findViewById(R.id.layout_error);
        // Lets the search start and subscribe its timer before time is moved.
        idleFor(200);
        clock.advanceTimeBy(8, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // At 8 seconds the empty state is still hidden.
        assertEquals(View.GONE, error.getVisibility());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // At 9 seconds it appears.
        assertEquals(View.VISIBLE, error.getVisibility());

        // Binding again makes the receiver findable by the refresh.
        tv.bindSdk(search, "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET", null);
        click(search.findViewById(R.id.tv_refresh));
        waitUntil(() -> ((ViewGroup) search.findViewById(R.id.layout_result)).getChildCount() == 1);
        assertEquals(View.GONE, error.getVisibility());
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // A full 9 seconds after the refresh the empty state stays hidden, because this search
        // found the receiver.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void pickingTheReceiverPlaysTheEpisodeOnTheTvAndTheSheetControlsIt() {
        loginWithVip(1);
        SearchTVActivity search = search(castFromDetail());
        Fragment sheet = pickReceiver(search);
        // The source-120 episode is resolved (sign, play-URL request, url) before it is pushed.
        waitUntil(() -> String.valueOf(tv.getPlayingUrl()).endsWith("/media/" + VIDEO + "/0/index.m3u8"));
        waitUntil(() -> text(sheet, R.id.tv_state).equals("正在播放"));
        assertTrue(text(sheet, R.id.tv_movie_name).endsWith("第1集"));
        // Time starts near zero of a 30:00 total, the length longEpisodes gave each episode.
        waitUntil(() -> text(sheet, R.id.tv_time).matches("00:0\\d / 30:00"));

        // The round pad is the first child of the sheet's centre layout.
        RoundMenuView pad = (RoundMenuView) ((ViewGroup) sheet.getView().findViewById(R.id.layout_center)).getChildAt(0);
        // tap works from the pad's size, so it waits for layout first.
        waitUntil(() -> pad.getWidth() > 0);
        // A centre tap toggles between paused and playing.
        tap(pad, 0, true);
        waitUntil(() -> text(sheet, R.id.tv_state).equals("已暂停"));
        tap(pad, 0, true);
        waitUntil(() -> text(sheet, R.id.tv_state).equals("正在播放"));
        // A right tap seeks forward into 00:30 to 00:39; the left tap after it seeks back near the
        // start.
        tap(pad, 0, false);
        waitUntil(() -> text(sheet, R.id.tv_time).matches("00:3\\d / 30:00"));
        tap(pad, 180, false);
        waitUntil(() -> text(sheet, R.id.tv_time).matches("00:0\\d / 30:00"));
        // The top of the pad (270) raises the volume and shows it in the state; the bottom (90)
        // then lowers it by 10 points.
        tap(pad, 270, false);
        waitUntil(() -> text(sheet, R.id.tv_state).startsWith("音量"));
        int up = volume(sheet);
        tap(pad, 90, false);
        waitUntil(() -> volume(sheet) == up - 10);

        click(sheet.getView().findViewById(R.id.tv_select_play));
        // The episode picker is added to the search screen's fragment manager under this tag.
        Fragment picker = search.getSupportFragmentManager().findFragmentByTag("SelectVideoItemFragment1");
        RecyclerView episodes = picker.getView().findViewById(R.id.recycleView);
        // Waits until row 2, the third episode, is bound before tapping it.
        waitUntil(() -> episodes.findViewHolderForAdapterPosition(2) != null);
        click(episodes.findViewHolderForAdapterPosition(2).itemView);
        // Row 2 plays as path segment 2, and the sheet's title follows the new episode.
        waitUntil(() -> String.valueOf(tv.getPlayingUrl()).endsWith("/media/" + VIDEO + "/2/index.m3u8"));
        assertTrue(text(sheet, R.id.tv_movie_name).endsWith("第3集"));
        waitUntil(() -> text(sheet, R.id.tv_state).equals("正在播放"));

        // Stop: confirm, then the TV stops, the connection ends and the sheet closes.
        click(sheet.getView().findViewById(R.id.iv_right));
        // The stop confirmation dialog is registered under an empty tag.
        DialogFragment confirm = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("");
        click(confirm.getDialog().findViewById(R.id.tv_ok));
        // Confirming both stops playback and removes the sheet.
        waitUntil(() -> tv.getPlayingUrl() == null && sheet(search) == null);
    }

    /**
     * 云端信使 (source 250): the TV is given the app's local service address, which serves it.
     */
    @Test
    public void sourceAbove200IsCastThroughTheLocalService() throws Exception {
        loginWithVip(1);
        pickReceiver(search(castFromDetail("1040", 3)));
        // The app's local service listens on port 8896 of the device's address.
        String local = AppUtil.getLocalIpStr(RuntimeEnvironment.getApplication()) + ":8896";
        // The pushed URL points at the local service and repeats that address as its localip
        // parameter, with the original url after it.
        waitUntil(() -> String.valueOf(tv.getPlayingUrl()).startsWith(local + "/mdzzng?localip=" + local + "&url="));
        // The URL is fetched directly, bypassing the proxy TestApp sets, and must answer with an
        // HLS playlist.
        assertTrue(new String(fetch(tv.getPlayingUrl()), "UTF-8").startsWith("#EXTM3U"));
    }

    /**
     * The play provider's service on the API domain, once built, leaves the play-URL service its
     * own address.
     */
    @Test
    public void castResolvesThePlayUrlAfterThePlayProvidersApiServiceWasBuilt() {
        HttpPlayServiceProvider provider = HttpPlayServiceProvider.getInstance();
        // The provider's two services must be distinct objects; building the API service first is
        // the case this test covers.
        assertNotSame(provider.provideApiService(), provider.provideGetUrlService());
        loginWithVip(1);
        pickReceiver(search(castFromDetail()));
        waitUntil(() -> String.valueOf(tv.getPlayingUrl()).endsWith("/media/" + VIDEO + "/0/index.m3u8"));
    }

    @Test
    public void afterACastIsClosedASecondSearchFindsTheReceiverAndCastsAgain() {
        loginWithVip(1);
        SearchTVActivity search = search(castFromDetail());
        Fragment sheet = pickReceiver(search);
        waitUntil(() -> text(sheet, R.id.tv_state).equals("正在播放"));
        // iv_left ends the cast: playback stops and the sheet closes.
        click(sheet.getView().findViewById(R.id.iv_left));
        waitUntil(() -> sheet(search) == null && tv.getPlayingUrl() == null);
        // Back to the video detail: the search screen closes.
        searches.remove(0).destroy();

        // The second search must find the receiver again and cast the first episode as the first
        // search did.
        SearchTVActivity again = search(castFromDetail());
        Fragment second = pickReceiver(again);
        waitUntil(() -> String.valueOf(tv.getPlayingUrl()).endsWith("/media/" + VIDEO + "/0/index.m3u8"));
        waitUntil(() -> text(second, R.id.tv_state).equals("正在播放"));
        click(second.getView().findViewById(R.id.iv_left));
        waitUntil(() -> tv.getPlayingUrl() == null);
    }

    @Test
    public void myTabScreenEntryOpensTheSearchAndTheSheetConnectsWithoutAVideo() {
        // No login and no video: the search is reached from the my tab instead of a detail screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.layout_tabs)).getChildAt(3));
        click(main.findViewById(R.id.layout_service_screen));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchTVActivity.class.getName(), next.getComponent().getClassName());
        SearchTVActivity search = search(next);

        Fragment sheet = pickReceiver(search);
        waitUntil(() -> text(sheet, R.id.tv_state).equals("已连接"));
        idleFor(200);
        // Without a video the sheet only connects, and no URL is pushed even after a short wait.
        assertNull(tv.getPlayingUrl());
        click(sheet.getView().findViewById(R.id.tv_select_play));
        Fragment picker = search.getSupportFragmentManager().findFragmentByTag("SelectVideoItemFragment1");
        // The episode picker shows its empty message.
        assertTrue(texts(picker.getView()).contains("没有可选的剧集"));

        // Change device: the sheet closes onto the list, and the receiver can be picked again.
        click(sheet.getView().findViewById(R.id.tv_change_device));
        waitUntil(() -> sheet(search) == null);
        Fragment again = pickReceiver(search);
        // Picking the receiver again connects once more.
        waitUntil(() -> text(again, R.id.tv_state).equals("已连接"));
    }
}
