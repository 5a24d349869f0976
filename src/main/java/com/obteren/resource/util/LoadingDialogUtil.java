package com.obteren.resource.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.obteren.resource.activity.BaseActivity;

/**
 * The loading dialog of a screen that is a BaseActivity, for code that only holds the activity.
 */
public class LoadingDialogUtil {

    public static void showLoadingDialog(FragmentActivity activity, String loadingText) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(loadingText);
        }
    }

    public static void dismissLoadingDialog(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }
}
