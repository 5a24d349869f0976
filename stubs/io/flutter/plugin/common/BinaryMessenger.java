// Stand-in for the Flutter embedding (not served by any registry here): BinaryMessenger, the
// host-to-Dart message carrier a MethodChannel is built on. The app only passes it around.
package io.flutter.plugin.common;

/**
 * Carries channel messages between host and Dart (implemented by DartExecutor).
 */
public interface BinaryMessenger {
}
