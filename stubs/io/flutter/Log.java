// Stand-in for the Flutter embedding (not served by any registry here): io.flutter.Log, the
// embedding's logging helper. It writes to android.util.Log, as the real one does.
package io.flutter;

/**
 * Flutter's log helper: forwards to {@link android.util.Log}.
 */
public final class Log {

    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
