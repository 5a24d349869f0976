/*
 * Calls HttpAPI.get against the test server and records which callback ran through success,
 * failure and exception. Each of these stores the outcome, keeps the value or exception in result
 * where there is one, and counts down the latch that await waits on. The tests cover data parsed
 * into an object, a list or raw text depending on the callback's type; an envelope failure code;
 * an HTTP error; data of the wrong shape; and an unreachable server.
 */
package com.obteren.resource.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obteren.resource.bean.CategoryVideoList;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.bean.HomeIndexNoticeResult;
import com.obteren.resource.manager.AppInfoSPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * HttpAPI, the callback helper under MovieApiServiceProvider: it reads the {code, msg, data}
 * envelope and parses data by the type the callback takes; failures and exceptions go to their
 * callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAPITest {

    /**
     * What a callback was told: "success", "failure code msg" or "exception".
     */
    private final StringBuilder outcome = new StringBuilder();
    /**
     * Counts down once at the first callback; a test that needs further calls uses its own
     * latches.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;

    private void await() throws InterruptedException {
        // Fails the test if no callback arrives within 10 seconds, instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void success(Object value) {
        result = value;
        outcome.append("success");
        done.countDown();
    }

    private void failure(int code, String msg) {
        outcome.append("failure ").append(code).append(' ').append(msg);
        done.countDown();
    }

    private void exception(Exception e) {
        result = e;
        outcome.append("exception");
        done.countDown();
    }

    @Test
    public void dataIsParsedAsTheCallbackTakesIt() throws Exception {
        HttpAPI.getInstance().get("/obteren/app/notice/list", null, HomeIndexNoticeResult.class,
                new HttpRequestCallBack<HomeIndexNoticeResult>() {
                    public void onFailure(int code, String msg) { failure(code, msg); }
                    public void onSuccess(HomeIndexNoticeResult notices, String msg) { success(notices); }
                    public void onException(Exception e) { exception(e); }
                });
        await();
        assertEquals("success", outcome.toString());
        // The notice data is parsed into HomeIndexNoticeResult because the callback takes that
        // type.
        assertEquals(3, ((HomeIndexNoticeResult) result).getItems().size());

        final CountDownLatch list = new CountDownLatch(1);
        final Object[] banners = new Object[1];
        // With HomeBanner as the class but a List<HomeBanner> callback, the data is delivered as a
        // list; the appid map is sent as the request's parameters.
        HttpAPI.getInstance().get("/obteren/app/banner/list", Collections.singletonMap("appid", "obteren001"),
                HomeBanner.class, new HttpRequestCallBack<List<HomeBanner>>() {
                    public void onFailure(int code, String msg) { }
                    public void onSuccess(List<HomeBanner> value, String msg) { banners[0] = value; list.countDown(); }
                    public void onException(Exception e) { }
                });
        assertTrue(list.await(10, TimeUnit.SECONDS));
        assertEquals("活动专题", ((List<HomeBanner>) banners[0]).get(1).getTitle());

        final CountDownLatch raw = new CountDownLatch(1);
        final String[] text = new String[1];
        // A String callback receives the data part as raw JSON text, unparsed.
        HttpAPI.getInstance().get("/obteren/video/typelist", null, String.class, new HttpRequestCallBack<String>() {
            public void onFailure(int code, String msg) { }
            public void onSuccess(String value, String msg) { text[0] = value; raw.countDown(); }
            public void onException(Exception e) { }
        });
        assertTrue(raw.await(10, TimeUnit.SECONDS));
        assertTrue(text[0].startsWith("[{\"id\":0,\"title\":\"推荐\"}"));
    }

    @Test
    public void aFailureCodeGoesToOnFailure() throws Exception {
        // The server answers channel type 9 with envelope code 404, and the code and message reach
        // onFailure.
        HttpAPI.getInstance().get("/obteren/gae/video/list", Collections.singletonMap("type", "9"),
                CategoryVideoList.class, new HttpRequestCallBack<CategoryVideoList>() {
                    public void onFailure(int code, String msg) { failure(code, msg); }
                    public void onSuccess(CategoryVideoList list, String msg) { success(list); }
                    public void onException(Exception e) { exception(e); }
                });
        await();
        assertEquals("failure 404 频道不存在", outcome.toString());
    }

    @Test
    public void anHttpErrorGoesToOnFailure() throws Exception {
        HttpAPI.getInstance().get("/obteren/no/such/path", null, CategoryVideoList.class,
                new HttpRequestCallBack<CategoryVideoList>() {
                    public void onFailure(int code, String msg) { failure(code, msg); }
                    public void onSuccess(CategoryVideoList list, String msg) { success(list); }
                    public void onException(Exception e) { exception(e); }
                });
        await();
        // The HTTP-level 404's message is not fixed, so only the prefix is checked.
        assertTrue(outcome.toString(), outcome.toString().startsWith("failure 404"));
    }

    @Test
    public void dataOfAnotherShapeGoesToOnException() throws Exception {
        // The typelist data is a JSON array, which cannot be parsed as the notice object, so the
        // call ends in onException.
        HttpAPI.getInstance().get("/obteren/video/typelist", null, HomeIndexNoticeResult.class,
                new HttpRequestCallBack<HomeIndexNoticeResult>() {
                    public void onFailure(int code, String msg) { failure(code, msg); }
                    public void onSuccess(HomeIndexNoticeResult notices, String msg) { success(notices); }
                    public void onException(Exception e) { exception(e); }
                });
        await();
        assertEquals("exception", outcome.toString());
    }

    @Test
    public void anUnreachableServerGoesToOnException() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails with an
        // IOException that is passed on as the exception.
        AppInfoSPManager.getInstance().setApiDomain("http://127.0.0.1:1");
        HttpAPI.getInstance().get("/obteren/app/notice/list", null, HomeIndexNoticeResult.class,
                new HttpRequestCallBack<HomeIndexNoticeResult>() {
                    public void onFailure(int code, String msg) { failure(code, msg); }
                    public void onSuccess(HomeIndexNoticeResult notices, String msg) { success(notices); }
                    public void onException(Exception e) { exception(e); }
                });
        await();
        assertEquals("exception", outcome.toString());
        assertTrue(result instanceof java.io.IOException);
    }
}
