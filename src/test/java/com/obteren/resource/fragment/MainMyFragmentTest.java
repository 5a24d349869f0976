/*
 * Tests the my tab, registered under "tab3", both logged out and logged in. openMyTab() starts
 * MainActivity, checks that the fourth tab is 我的 and opens it, and stores the activity in main, so
 * nextScreen() can read what it starts next. Users come from AccountFixture and live in the shared
 * test server, so changing the returned JsonObject changes what the tab loads. Login is driven
 * through a QuickLoginActivity built by hand from the Intent the tab starts. History entries are
 * saved through MovieService before the tab opens, so the strip reads them on its first load.
 */
package com.obteren.resource.fragment;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.activity.QuickLoginActivity;
import com.obteren.resource.activity.VideoDetailActivity;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.model.MovieService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the my tab (MainActivity's last tab): the logged-out prompt and its login gates, login
 * from the tab, the daily check-in, the history strip, and the logout on an expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMyFragmentTest {

    /**
     * Set by openMyTab(), which every test calls before nextScreen() uses it.
     */
    private MainActivity main;

    /**
     * Starts the app's main window and opens its last tab (我的).
     */
    private View openMyTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = main.findViewById(R.id.layout_tabs);
        // The fourth child of layout_tabs is checked to be 我的 before it is clicked.
        assertEquals("我的", ((TextView) tabs.getChildAt(3)).getText().toString());
        click(tabs.getChildAt(3));
        // getView() is null until the tab's fragment has built its view, which assertNotNull
        // checks.
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        assertNotNull(tab);
        return tab;
    }

    private String nextScreen() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Null when nothing was started, so the assertion message shows the null instead of
        // throwing.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutTabPromptsAndEveryGatedEntryOpensLogin() {
        View tab = openMyTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_info).getVisibility());
        // Every entry here needs a login, including the tv_login prompt itself.
        int[] gated = {R.id.btn_sign, R.id.tv_center_coin, R.id.tv_center_mission, R.id.tv_center_exchange,
                R.id.tv_center_invite, R.id.layout_favor, R.id.layout_cache, R.id.iv_notice, R.id.tv_login};
        for (int id : gated) {
            click(tab.findViewById(id));
            // The id's resource name is the assertion message, naming the entry that failed; each
            // click consumes its one Intent.
            assertEquals(main.getResources().getResourceEntryName(id), QuickLoginActivity.class.getName(), nextScreen());
        }
    }

    @Test
    public void loginFromTheTabShowsTheUser() {
        JsonObject user = AccountFixture.newUser();
        // The phone is read from the fixture's JSON so the code can be derived for it.
        String phone = user.get("phone").getAsString();
        View tab = openMyTab();
        click(tab.findViewById(R.id.tv_login));
        Intent intent = shadowOf(main).getNextStartedActivity();
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();

        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        TextView codeButton = login.findViewById(R.id.tv_code);
        click(codeButton);
        // Once the code is sent, the button is disabled and its countdown starts at 59 seconds.
        waitUntil(() -> "验证码已成功发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeButton.isEnabled());
        assertEquals("59秒后重新发送", codeButton.getText().toString());

        ((TextView) login.findViewById(R.id.et_code)).setText(AccountFixture.codeFor(phone));
        click(login.findViewById(R.id.btn_login));
        // The login screen finishing marks a completed login; the tab is checked only afterwards.
        waitUntil(login::isFinishing);
        assertTrue(AppInfoSPManager.getInstance().isLogined());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_info).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_login).getVisibility());
        TextView name = tab.findViewById(R.id.tv_name);
        // The name is waited for because it arrives after the layouts have switched.
        waitUntil(() -> name.getText().toString().equals(user.get("name").getAsString()));
        // A new user's coin line ends with 20.
        assertTrue(((TextView) tab.findViewById(R.id.tv_coin_count)).getText().toString().endsWith("20"));
    }

    @Test
    public void vipUserSeesTheValidity() {
        JsonObject user = AccountFixture.loggedInUser();
        // The VIP fields are set on the fixture user before the tab opens, so its first load sees
        // them.
        user.addProperty("vip", 1);
        user.addProperty("vipStart", "2026-01-01");
        user.addProperty("vipEnd", "2099-12-31");
        View tab = openMyTab();
        TextView vip = tab.findViewById(R.id.tv_vip);
        waitUntil(() -> vip.getVisibility() == View.VISIBLE);
        // The validity text ends with the start and end dates joined by a dash.
        assertTrue(vip.getText().toString().endsWith("2026-01-01—2099-12-31"));
    }

    @Test
    public void checkInAddsCoinsOnceADay() {
        JsonObject user = AccountFixture.loggedInUser();
        View tab = openMyTab();
        click(tab.findViewById(R.id.btn_sign));
        waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server-side user's coin value is 30 after one check-in.
        assertEquals(30, user.get("coin").getAsInt());
        TextView coins = tab.findViewById(R.id.tv_coin_count);
        waitUntil(() -> coins.getText().toString().endsWith("30"));

        // A second check-in the same day is refused and leaves the coins at 30.
        click(tab.findViewById(R.id.btn_sign));
        waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, user.get("coin").getAsInt());
    }

    @Test
    public void historyStripShowsTheLastSixAndOpensDetail() {
        for (int i = 1; i <= 7; i++) {
            HistoryMovie movie = new HistoryMovie();
            movie.setVideoId(String.valueOf(i));
            movie.setTitle("影片" + i);
            movie.setLastViewTime(30);
            // Only video 7 has a total time: 30 watched of 60 gives 50%; the other six have a
            // total of 0.
            movie.setTotalTime(i == 7 ? 60 : 0);
            MovieService.getInstance().saveMovie(movie);
        }
        View tab = openMyTab();
        RecyclerView strip = tab.findViewById(R.id.view_play_list);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_no_record).getVisibility());
        // Seven saved entries show as six.
        assertEquals(6, strip.getAdapter().getItemCount());
        // The strip is measured and laid out by hand at 2000 by 400 pixels so its children exist
        // to be read.
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 400);
        View first = strip.getChildAt(0);
        // The first child is video 7, the last one saved, with its 50%.
        assertEquals("50%", ((TextView) first.findViewById(R.id.tv_percent)).getText().toString());
        click(first.findViewById(R.id.iv_img));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("videoId"));
    }

    @Test
    public void expiredSessionLogsOut() {
        JsonObject user = AccountFixture.loggedInUser();
        // Removing "token-" plus the user id from the server's tokens makes the stored session
        // invalid.
        TestApp.api.tokens.remove("token-" + user.get("userid").getAsString());
        View tab = openMyTab();
        // Opening the tab runs a request with the old session, after which the app is logged out.
        waitUntil(() -> !AppInfoSPManager.getInstance().isLogined());
        // Logging out clears the stored username to an empty string.
        assertEquals("", AppInfoSPManager.getInstance().getUsername());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_info).getVisibility());
    }
}
