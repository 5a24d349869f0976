// Stand-in for the TalkingData analytics SDK (not served by any registry here). Nothing is
// collected or sent anywhere: init records the call and logs it when LOG_ON is set, and the crash
// reporting switch is only recorded (there is no server to report crashes to).
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * TalkingData entry point: log switch, initialisation and uncaught-exception reporting switch.
 */
public class TCAgent {

    private static final String TAG = "TCAgent";

    /**
     * Whether the SDK writes its own log lines.
     */
    public static boolean LOG_ON = true;

    private static boolean initialised;
    private static boolean reportUncaughtExceptions;

    /**
     * A second call is ignored.
     */
    public static void init(Context context) {
        if (initialised) {
            return;
        }
        initialised = true;
        if (LOG_ON) {
            Log.d(TAG, "init for " + context.getPackageName() + ": nothing is sent in this build");
        }
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }
}
