package com.obteren.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: waiting for work on other threads, and reading what a screen shows.
 */
public final class UiTestUtil {

    private UiTestUtil() {
    }

    /**
     * Runs the main looper until the condition holds (network and timer threads deliver to it),
     * failing after the timeout.
     */
    public static void waitUntil(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper for the given time, letting requests on other threads come back.
     */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(ms + 1000, () -> System.currentTimeMillis() > end);
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(10000, condition);
    }

    /**
     * Runs the main looper until no HTTP request of the app is out (on OkHttp, or queued on an Rx
     * thread to be sent), giving up after ten seconds without failing.
     */
    public static void waitForRequests() {
        long end = System.currentTimeMillis() + 10000;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (requestOut() && System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    private static boolean requestOut() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("okhttp3.RealCall")
                        || frame.getClassName().equals("rx.internal.schedulers.ScheduledAction")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clicks the view and runs the main looper, which also re-arms ButterKnife's click debouncing
     * (shared by all views) for the next click.
     */
    public static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The body of a GET that must answer 200, sent directly.
     */
    public static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * The texts of every visible TextView under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
