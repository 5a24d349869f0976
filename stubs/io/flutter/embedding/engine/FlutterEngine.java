// Stand-in for the Flutter embedding (not served by any registry here): FlutterEngine. The real
// engine is native code that no JVM here loads; this one holds the Dart executor and the
// navigation channel the app configures, and nothing else.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * A Flutter engine without the native runtime: its Dart executor answers method channels through
 * the stand-in Dart side (see io.flutter.plugin.common.MethodChannel).
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor;
    private final NavigationChannel navigationChannel;

    public FlutterEngine(Context context) {
        dartExecutor = new DartExecutor();
        navigationChannel = new NavigationChannel(dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }
}
