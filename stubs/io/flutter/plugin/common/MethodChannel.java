// Stand-in for the Flutter embedding (not served by any registry here): MethodChannel. A call goes
// to the Dart side of the app (DartSide, beside this file), whose reply is delivered to the
// Result at once, on the calling thread. As with the real engine, calls must be made on the main
// thread, and a channel whose engine has not started Dart gets notImplemented().
package io.flutter.plugin.common;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * A named channel for method calls from the host to Dart.
 */
public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Sends a call to Dart. The reply (success, error or notImplemented) reaches the callback
     * before this method returns.
     *
     * @throws RuntimeException when not called on the main thread, like the real engine
     */
    public void invokeMethod(String method, Object arguments, Result callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Methods marked with @UiThread must be executed on the main thread. Current thread: "
                    + Thread.currentThread().getName());
        }
        Result result = callback != null ? callback : new Result() {
            @Override
            public void success(Object o) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        };
        if (!(messenger instanceof DartExecutor) || !((DartExecutor) messenger).isExecutingDart()) {
            // Nothing on the Dart side listens yet.
            result.notImplemented();
            return;
        }
        DartSide.handle(name, method, arguments, result);
    }

    /**
     * The reply to one method call.
     */
    public interface Result {

        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
