/*
 * Checks that httprequest.Config's domain falls back to http.Config's domain while the app_info
 * preferences hold none, and uses the stored domain once one is set.
 */
package com.obteren.resource.httprequest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The API-domain setting: http.Config's domain until one is stored, then the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void domainComesFromTheSetting() {
        // Clearing the preferences removes any stored domain; commit writes synchronously, so the
        // next read sees the empty state.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().clear().commit();
        // The unqualified Config here is this package's class, compared with the http package's
        // default.
        assertEquals(com.obteren.resource.http.Config.getHttpDomain(), Config.getHttpDomain());
        AppInfoSPManager.getInstance().setApiDomain("http://api.test:9000");
        assertEquals("http://api.test:9000", Config.getHttpDomain());
        // The play address follows the stored domain, with "/obteren/parse/video/" appended.
        assertEquals("http://api.test:9000/obteren/parse/video/", AppInfoSPManager.getInstance().getApiPlay());
    }
}
