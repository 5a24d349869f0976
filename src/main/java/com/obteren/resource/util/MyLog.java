package com.obteren.resource.util;

import android.util.Log;

import com.obteren.resource.BuildConfig;

/**
 * Debug logging under the tag "obteren", written in debug builds only.
 */
public class MyLog {

    private static final String TAG = "obteren";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
