/*
 * Records every activity from its creation to its destruction in one static list, fed by lifecycle
 * callbacks registered on the application. init registers a new callback on each call, so it must
 * run exactly once, or each activity is added once per registration.
 */
package com.obteren.resource.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obteren.resource.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of created activities, registered once from App.
 */
public class ActivityManager {

    /**
     * Holds strong references until onActivityDestroyed. It is plain ArrayList, filled from the
     * lifecycle callbacks.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(App app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes one equal entry, the one added in onActivityCreated.
                activities.remove(activity);
            }
        });
    }
}
