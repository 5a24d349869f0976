package com.obteren.resource.util;

import android.app.Activity;
import android.content.Intent;

import com.obteren.resource.MainActivity;

/**
 * Opens the app's screens.
 */
public class IntentManager {

    public static void start2MainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
