/*
 * Stores the given text in a new ConfirmDialogFragment's arguments under DATA and returns the
 * fragment unshown.
 */
package com.obteren.resource.fragment.dialog;

import android.os.Bundle;

/**
 * Makes a ConfirmDialogFragment, in the pattern of ConfirmCancelFavorBuilder.
 */
public class ConfirmBuilder {
    /**
     * The arguments key that the text is stored under.
     */
    public static final String DATA = "data";

    public ConfirmDialogFragment buildDialog(String data) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA, data);
        confirmDialogFragment.setArguments(bundle);
        return confirmDialogFragment;
    }
}
