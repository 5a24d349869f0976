/*
 * Sends requests through an OkHttpClient whose first interceptor is BasicInterceptor and whose
 * second only records the request and answers with an empty 200. The tests therefore see exactly
 * the request BasicInterceptor produced, with no network use. They check the AppId and
 * Authorization headers, and that only the click paths are moved to the statistics host.
 */
package com.obteren.resource.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * BasicInterceptor: the AppId header, the token once logged in, and the statistics host for the
 * four click paths only.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicInterceptorTest {

    /**
     * Set by the recording interceptor on each send and returned by send.
     */
    private Request sent;

    private Request send(String url) throws IOException {
        // Application interceptors run in the order they are added, so the recorder sees the
        // request after BasicInterceptor has rewritten it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BasicInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent = chain.request();
                        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200)
                                .message("OK").body(ResponseBody.create(null, "")).build();
                    }
                }).build();
        client.newCall(new Request.Builder().url(url).build()).execute();
        return sent;
    }

    @Test
    public void addsTheTokenOnlyWhenLoggedIn() throws IOException {
        Request request = send("http://api.test/obteren/user/myinfo");
        assertEquals("YOUR_APP_ID", request.header("AppId"));
        // No Authorization header is added before a token is stored.
        assertNull(request.header("Authorization"));
        AppInfoSPManager.getInstance().setUsertoken("t1");
        // Once a token is stored, the header is "Bearer " followed by the token.
        assertEquals("Bearer t1", send("http://api.test/obteren/user/myinfo").header("Authorization"));
    }

    @Test
    public void sendsTheFourClickPathsToTheStatisticsHost() throws IOException {
        for (String kind : new String[]{"video", "album", "banner", "ad"}) {
            Request request = send("http://api.test:81/obteren/tongji/" + kind + "/click?id=1");
            // Only the host changes; the port, path and query are kept.
            assertEquals("http://tj.stats.example:81/obteren/tongji/" + kind + "/click?id=1", request.url().toString());
        }
        // A click path with a trailing slash, or any other path, keeps the original host.
        assertEquals("api.test", send("http://api.test/obteren/tongji/ad/click/").url().host());
        assertEquals("api.test", send("http://api.test/obteren/app/ad/splash").url().host());
    }
}
