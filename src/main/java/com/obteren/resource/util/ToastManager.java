package com.obteren.resource.util;

import android.widget.Toast;

import com.obteren.resource.App;

/**
 * Short toasts on the application context, for code that has no activity at hand.
 */
public class ToastManager {

    public static void showToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
