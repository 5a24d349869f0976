// Stand-in for the Flutter embedding (not served by any registry here): the navigation system
// channel. It keeps the initial route the host sets before Dart starts.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Route messages from the host to Dart. Only the initial route is used by the app.
 */
public class NavigationChannel {

    private final DartExecutor dartExecutor;
    private String initialRoute;

    public NavigationChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    /**
     * Must be set before the Dart entrypoint runs, as with the real engine.
     */
    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }
}
