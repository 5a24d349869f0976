// Stand-in for the JPush SDK (not served by any registry here; the real one is mostly native
// code). No push service runs: init only records that it was called, and logs it when debug mode
// is on, as the real SDK logs its start-up.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * JPush entry point: debug switch and initialisation.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static boolean initialised;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Starts nothing: there is no push connection. A second call is ignored.
     */
    public static void init(Context context) {
        if (initialised) {
            return;
        }
        initialised = true;
        if (debugMode) {
            Log.d(TAG, "init for " + context.getPackageName() + ": no push service in this build");
        }
    }
}
