/*
 * Launches the splash screen under Robolectric and follows it through permissions, the splash ad
 * and the hand-off to MainActivity. launchGranted grants the three permissions in ALL before
 * setup. opened peeks at the next started intent without taking it, so it can be polled
 * repeatedly. The countdown test passes explicit time limits to waitUntil. Tests that change the
 * ad list or delay the ad endpoint restore them in finally for the tests that follow.
 */
package com.obteren.resource.activity;

import static com.obteren.resource.UiTestUtil.click;
import static com.obteren.resource.UiTestUtil.idleFor;
import static com.obteren.resource.UiTestUtil.texts;
import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obteren.resource.MainActivity;
import com.obteren.resource.R;
import com.obteren.resource.TestApp;
import com.obteren.resource.manager.AppInfoSPManager;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Jobs: the splash screen with its permissions, the splash ad and its countdown, skip and tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The three permissions launchGranted grants; the rationale test grants only the two storage
     * ones.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private SplashActivity launchGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static boolean opened(SplashActivity splash, Class<?> screen) {
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // Peeking leaves the intent in place, so a later assertion, or the MainActivity built from
        // it, still finds it.
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void adCountsDownThenOpensMain() {
        SplashActivity splash = launchGranted();
        waitUntil(() -> splash.findViewById(R.id.layout_ad).getVisibility() == View.VISIBLE);
        TextView jump = splash.findViewById(R.id.tv_jump);
        // The label counts down from "跳过 4" to "跳过 0". Each wait gets its own larger limit, 3000
        // and then 6000, so the countdown has time to run.
        waitUntil(3000, () -> jump.getText().toString().equals("跳过 4"));
        waitUntil(6000, () -> jump.getText().toString().equals("跳过 0"));
        // Reaching zero does not yet open main. It opens only on a later step, which is waited for
        // with a limit of 8000.
        assertFalse(opened(splash, MainActivity.class));
        waitUntil(8000, () -> opened(splash, MainActivity.class));
        assertEquals(View.GONE, jump.getVisibility());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnce() {
        SplashActivity splash = launchGranted();
        waitUntil(() -> splash.findViewById(R.id.layout_ad).getVisibility() == View.VISIBLE);
        click(splash.findViewById(R.id.tv_jump));
        assertTrue(opened(splash, MainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnAdReportsTheClickAndMainOpensItsPage() {
        SplashActivity splash = launchGranted();
        waitUntil(() -> splash.findViewById(R.id.layout_ad).getVisibility() == View.VISIBLE);
        // Tapping the ad opens main at once and stores the ad's URL for it. The click report
        // reaches the server asynchronously, hence the wait for "ad:1" in TestApp.api.clicks.
        click(splash.findViewById(R.id.iv_ad));
        assertTrue(opened(splash, MainActivity.class));
        assertEquals("https://promo.example/splash", AppInfoSPManager.getInstance().getAdUrl());
        waitUntil(() -> TestApp.api.clicks.contains("ad:1"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // MainActivity, built from the splash intent, starts WebviewActivity with the stored URL
        // as "url" and resets the stored URL to "".
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://promo.example/splash", page.getStringExtra("url"));
        assertEquals("", AppInfoSPManager.getInstance().getAdUrl());
    }

    @Test
    public void withoutAnAdMainOpensAtOnce() {
        JsonArray ads = TestApp.api.data.getAsJsonArray("ads");
        // Keeps a deep copy so the live array can be pruned of splash ads and then replaced whole
        // in finally.
        JsonArray saved = ads.deepCopy();
        // Iterating from the end keeps the remaining indices valid while entries are removed.
        for (int i = ads.size() - 1; i >= 0; i--) {
            if (ads.get(i).getAsJsonObject().get("position").getAsString().equals("splash")) {
                ads.remove(i);
            }
        }
        try {
            SplashActivity splash = launchGranted();
            waitUntil(() -> opened(splash, MainActivity.class));
            assertEquals(View.GONE, splash.findViewById(R.id.layout_ad).getVisibility());
        } finally {
            TestApp.api.data.add("ads", saved);
        }
    }

    @Test
    public void rationaleListsOnlyTheMissingGroups() {
        // Storage is granted and READ_PHONE_STATE is marked as needing a rationale. The dialog
        // must therefore name the phone group and not the storage group.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.contains(splash.getString(R.string.str_permission_phone)));
        assertFalse(shown.contains(splash.getString(R.string.str_permission_storage)));
    }

    @Test
    public void leftWhileTheAdLoadsNothingOpens() {
        String path = "/obteren/app/ad/splash";
        // Slows the splash ad endpoint with TestApp.delay by 500. The returned endpoint is saved
        // and put back with api.on in finally.
        ApiServer.Endpoint ads = TestApp.delay(path, 500);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = controller.get();
            // The screen is finished and destroyed while the ad request is still delayed.
            // idleFor(2000) then lets the late response come in, and no MainActivity may be
            // started from the destroyed screen.
            splash.finish();
            controller.pause().stop().destroy();
            idleFor(2000);
            assertFalse(opened(splash, MainActivity.class));
        } finally {
            TestApp.api.on(path, ads);
        }
    }
}
