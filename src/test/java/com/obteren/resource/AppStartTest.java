/*
 * Checks that App startup creates the shared Flutter engine and fetches a play ad and a banner ad
 * whose id and URL match the API server's data.
 */
package com.obteren.resource;

import static com.obteren.resource.UiTestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the app starts; App.onCreate sets up its libraries and prefetches the player's ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startPrefetchesThePlayAds() {
        App app = App.getInstance();
        assertNotNull(App.flutterEngine);
        // The ads arrive asynchronously, so the main looper is run until both are set, failing
        // after ten seconds.
        waitUntil(() -> app.getPlayAd() != null && app.getBannerAd() != null);
        assertEquals(2, app.getPlayAd().getId());
        assertEquals("https://promo.example/play", app.getBannerAd().getAdUrl());
    }
}
