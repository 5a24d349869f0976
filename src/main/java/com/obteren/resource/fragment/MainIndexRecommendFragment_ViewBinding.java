/*
 * Fills the fragment's rvMovie field from the given view and clears it again on unbind.
 */
package com.obteren.resource.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.RefreshRecyclerView;

public class MainIndexRecommendFragment_ViewBinding implements Unbinder {
    private MainIndexRecommendFragment target;

    public MainIndexRecommendFragment_ViewBinding(MainIndexRecommendFragment target, View source) {
        this.target = target;

        // Requires a RefreshRecyclerView under R.id.rv_movie in the source view.
        target.rvMovie = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'rvMovie'", RefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        MainIndexRecommendFragment target = this.target;
        // A second unbind throws, because target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMovie = null;
    }
}
