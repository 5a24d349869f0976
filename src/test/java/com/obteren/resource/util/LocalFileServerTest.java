package com.obteren.resource.util;

import static com.obteren.resource.UiTestUtil.fetch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;

/**
 * Rules of the local service's /mdzzng path that play, download and cast rest on (the playlist
 * rewrite is checked with detail play): a byte range of what upstream serves, and an upstream
 * error passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileServerTest {

    private static HttpURLConnection throughService(String upstream) throws Exception {
        String local = "http://127.0.0.1:" + LocalFileServer.PORT;
        return (HttpURLConnection) new URL(local + "/mdzzng?localip=" + local + "&url=" + upstream
                + "&host=" + AppInfoSPManager.getInstance().getApiDomain()).openConnection(Proxy.NO_PROXY);
    }

    @Test
    public void aRangeOfTheUpstreamBytesAndAnUpstreamErrorPassOn() throws Exception {
        String media = AppInfoSPManager.getInstance().getApiDomain() + "/media/1040/0/";
        byte[] segment = fetch(media + "seg1.ts");
        HttpURLConnection part = throughService(media + "seg1.ts");
        part.setRequestProperty("Range", "bytes=10-19");
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 10-19/" + segment.length, part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(segment, 10, 20), part.getInputStream().readAllBytes());

        assertEquals(404, throughService(media.replace("/0/", "/9/") + "index.m3u8").getResponseCode());
    }
}
