package com.obteren.resource.widget;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's method channel to its Flutter (Dart) module, on the shared engine's messenger. The
 * Dart side signs play-URL requests and reads the play server's replies: "firstOpen", "plays",
 * "sign" and "url". Calls must be made on the main thread.
 */
public class MethodChannelPlugin {

    /**
     * The channel name the Dart module listens on.
     */
    public static final String CHANNEL = "com.obteren.resource/method_channel";

    private final MethodChannel channel;

    private MethodChannelPlugin(MethodChannel channel) {
        this.channel = channel;
    }

    /**
     * Opens the channel for an activity (the caller; nothing on the channel calls back into it).
     * Each call makes a new plugin on the same channel.
     */
    public static MethodChannelPlugin registerWith(Activity activity, BinaryMessenger messenger) {
        MethodChannel channel = new MethodChannel(messenger, CHANNEL);
        return new MethodChannelPlugin(channel);
    }

    /**
     * Calls method on the Dart side; the reply goes to result.
     */
    public void invokeMethod(String method, Object arguments, MethodChannel.Result result) {
        channel.invokeMethod(method, arguments, result);
    }
}
