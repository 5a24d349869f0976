/*
 * Drives the settings screen against the test server and Robolectric shadows. Each test builds a
 * fresh SettingActivity through open. The kernel test reads the choice back from the "player"
 * shared preferences and from PlayerFactory. The upgrade tests look for the dialog under the tag
 * "V2UpgradeDialogFragment". The account tests log in through AccountFixture before opening the
 * screen. Tests that edit TestApp.api data put it back in finally, so later tests see the original
 * values.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.obteren.resource.AccountFixture;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.fragment.dialog.V2UpgradeDialogFragment;
import com.obteren.resource.manager.AppInfoSPManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Jobs of the settings screen: the player kernel cycle, the upgrade check, the friend invite code
 * and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Creates and sets up a new activity on each call, so what the screen shows reflects the login
     * and preferences in place at that moment.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void playerKernelCyclesAndIsStored() {
        SettingActivity setting = open();
        TextView kernel = setting.findViewById(R.id.tv_player_manager);
        // Before any click the label reads kernel 1.
        assertEquals("播放器内核1", kernel.getText().toString());
        // Each click moves one step: 1 to 2 (SystemPlayerManager), 2 to 3 (Exo2PlayerManager), 3
        // to 1 (IjkPlayerManager), then 1 to 2 again. So four clicks wrap the three-kernel cycle
        // and end on kernel 2.
        Object[][] cycle = {{"播放器内核2", SystemPlayerManager.class}, {"播放器内核3", Exo2PlayerManager.class},
                {"播放器内核1", IjkPlayerManager.class}, {"播放器内核2", SystemPlayerManager.class}};
        for (Object[] step : cycle) {
            click(setting.findViewById(R.id.layout_player_manager));
            assertEquals(step[0], kernel.getText().toString());
            assertEquals(step[1], PlayerFactory.getPlayManager().getClass());
        }
        // The label of the current kernel is stored under the key "manger" in the "player"
        // preferences. A second, freshly opened screen then shows it again.
        assertEquals("播放器内核2", RuntimeEnvironment.getApplication()
                .getSharedPreferences("player", Context.MODE_PRIVATE).getString("manger", ""));
        assertEquals("播放器内核2", ((TextView) open().findViewById(R.id.tv_player_manager)).getText().toString());
    }

    @Test
    public void upgradeCheckShowsTheNewerVersion() {
        SettingActivity setting = open();
        click(setting.findViewById(R.id.layout_version));
        // The check is asynchronous, so the test first waits for the fragment to be added. It then
        // waits separately for the fragment's view to be created before reading the version label.
        waitUntil(() -> setting.getSupportFragmentManager().findFragmentByTag("V2UpgradeDialogFragment") != null);
        Fragment dialog = setting.getSupportFragmentManager().findFragmentByTag("V2UpgradeDialogFragment");
        waitUntil(() -> dialog.getView() != null);
        assertEquals("v2.2.0", ((TextView) dialog.getView().findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void upgradeDialogWithoutDataOpensNothingOnOk() {
        SettingActivity setting = open();
        V2UpgradeDialogFragment dialog = V2UpgradeDialogFragment.newInstance(null);
        // newInstance(null) gives the dialog no version data. commitNow attaches it synchronously,
        // so its view exists for the click below.
        setting.getSupportFragmentManager().beginTransaction().add(dialog, "V2UpgradeDialogFragment").commitNow();
        click(dialog.getView().findViewById(R.id.tv_ok));
        // No activity was started, so OK does nothing when the dialog has no data.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void upgradeCheckSaysCurrentWhenNothingNewer() {
        // Edits the shared server record in place so the server reports version 2.1.5, for which
        // no dialog appears. The finally block restores the saved version.
        JsonObject newest = TestApp.api.data.getAsJsonObject("appVersion");
        String version = newest.get("version").getAsString();
        newest.addProperty("version", "2.1.5");
        try {
            SettingActivity setting = open();
            click(setting.findViewById(R.id.layout_version));
            waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, setting.getSupportFragmentManager().findFragmentByTag("V2UpgradeDialogFragment"));
        } finally {
            newest.addProperty("version", version);
        }
    }

    @Test
    public void accountRowsShowOnlyWhenLoggedIn() {
        SettingActivity setting = open();
        // Without a login, the info row, invite row and quit button are all hidden.
        for (int id : new int[]{R.id.layout_info, R.id.layout_invite, R.id.btn_quit}) {
            assertEquals(View.GONE, setting.findViewById(id).getVisibility());
        }
        AccountFixture.loggedInUser();
        // A new screen is opened after logging in, rather than reusing the first one, and on it
        // all three rows are visible.
        setting = open();
        for (int id : new int[]{R.id.layout_info, R.id.layout_invite, R.id.btn_quit}) {
            assertEquals(View.VISIBLE, setting.findViewById(id).getVisibility());
        }
    }

    @Test
    public void friendInviteCodeRewardsTheInviterOnce() {
        // inviter is a second user whose invite code the logged-in user will enter.
        JsonObject inviter = AccountFixture.newUser();
        JsonObject user = AccountFixture.loggedInUser();
        SettingActivity setting = open();
        click(setting.findViewById(R.id.layout_invite));
        Intent intent = shadowOf(setting).getNextStartedActivity();
        // Building FriendInviteCodeActivity from the intent the invite row started follows the
        // same path the app takes.
        FriendInviteCodeActivity screen = Robolectric.buildActivity(FriendInviteCodeActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.et_code)).setText(inviter.get("inviteCode").getAsString());
        click(screen.findViewById(R.id.btn_submit));
        waitUntil(screen::isFinishing);
        assertEquals("邀请码已提交", ShadowToast.getTextOfLatestToast());
        // These JsonObjects are the server's live records, so invitedBy and coin are read straight
        // from them after the submit.
        assertEquals(inviter.get("userid"), user.get("invitedBy"));
        assertEquals(70, inviter.get("coin").getAsInt());
        assertEquals(1, TestApp.api.where("invites", "inviterId", inviter.get("userid").getAsString()).size());

        // A second screen submits the same code again. The server refuses it and the coin stays at
        // 70, so the reward is granted only once.
        screen = Robolectric.buildActivity(FriendInviteCodeActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_code)).setText(inviter.get("inviteCode").getAsString());
        click(screen.findViewById(R.id.btn_submit));
        waitUntil(() -> "已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(70, inviter.get("coin").getAsInt());
    }

    @Test
    public void logoutClearsTheUserAndTheTabReturnsToLoggedOut() {
        AccountFixture.loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 of the tab bar opens the my tab, whose fragment is tagged "tab3".
        click(((LinearLayout) main.findViewById(R.id.layout_tabs)).getChildAt(3));
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_info).getVisibility());
        click(tab.findViewById(R.id.iv_setting));
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(setting.findViewById(R.id.btn_quit));
        assertTrue(setting.isFinishing());
        assertFalse(AppInfoSPManager.getInstance().isLogined());
        assertEquals("", AppInfoSPManager.getInstance().getUsername());
        // The tab view captured before logout now shows the login layout, so logout updates the
        // existing tab without it being rebuilt.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_info).getVisibility());
    }
}
