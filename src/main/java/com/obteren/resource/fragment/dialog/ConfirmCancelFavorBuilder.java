/*
 * Creates a ConfirmCancelFavorFragment whose arguments Bundle holds the video id under "videoId",
 * the key the fragment reads, and the HomeMovie under DATA.
 */
package com.obteren.resource.fragment.dialog;

import android.os.Bundle;

import com.obteren.resource.bean.HomeMovie;

public class ConfirmCancelFavorBuilder {
    public static final String DATA = "data";
    public ConfirmCancelFavorFragment buildDialog(String videoId, HomeMovie data) {
        ConfirmCancelFavorFragment fragment = new ConfirmCancelFavorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putSerializable(DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
