// Stand-in for the Flutter embedding (not served by any registry here): DartExecutor. It records
// that the Dart entrypoint was started (method channels get no answer before that, as with the
// real engine) and is the engine's BinaryMessenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Starts "Dart" and carries messages between host and Dart. There is no Dart VM: the Dart side's
 * replies come from io.flutter.plugin.common.DartSide.
 */
public class DartExecutor implements BinaryMessenger {

    private boolean isExecutingDart;

    /**
     * Runs the entrypoint once; a second call is ignored, as the real executor does.
     */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (isExecutingDart) {
            android.util.Log.w("DartExecutor", "Attempted to run a DartExecutor that is already running.");
            return;
        }
        isExecutingDart = true;
    }

    public boolean isExecutingDart() {
        return isExecutingDart;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /**
     * Which Dart function to run, and from which bundle.
     */
    public static class DartEntrypoint {

        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /**
         * "main" in the app's default bundle ("flutter_assets").
         */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
