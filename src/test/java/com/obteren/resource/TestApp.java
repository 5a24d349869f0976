package com.obteren.resource;

import android.content.Context;

import com.obteren.resource.util.AppUtil;

import apiserver.ApiServer;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The App under test, pointed at this machine before it starts: the API-domain setting names the
 * API stand-in server (started once per test run on a free port, or the running one that
 * -Dapi.domain names), and plain-http requests to other hosts, such as the statistics host the
 * click reports are sent to, go to it as their HTTP proxy; the app's local service on this
 * machine's address does not.
 */
public class TestApp extends App implements TestLifecycleApplication {

    public static ApiServer api;
    private static String domain;

    @Override
    public void onCreate() {
        pointAtStandIn();
        getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().putString("api_domain", domain).commit();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * A request still out when a test ends would answer into the start of the next one, whose
     * screens are not the ones it updates: each test ends once its requests are back.
     */
    @Override
    public void afterTest(Method method) {
        UiTestUtil.waitForRequests();
    }

    /**
     * Has the stand-in answer path as before, but ms later; returns the endpoint to put back.
     */
    public static ApiServer.Endpoint delay(String path, long ms) {
        ApiServer.Endpoint endpoint = api.endpoint(path);
        api.on(path, call -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return endpoint.handle(call);
        });
        return endpoint;
    }

    private static synchronized void pointAtStandIn() {
        if (domain != null) {
            return;
        }
        domain = System.getProperty("api.domain");
        if (domain == null) {
            try {
                api = new ApiServer();
                domain = "http://127.0.0.1:" + api.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        java.net.URI uri = java.net.URI.create(domain);
        System.setProperty("http.proxyHost", uri.getHost());
        System.setProperty("http.proxyPort", String.valueOf(uri.getPort()));
        // Not for the app's own local service, on this machine's address as well.
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]|" + AppUtil.getLocalIpStr(null).substring(7));
    }
}
