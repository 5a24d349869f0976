/*
 * Fills ViewHistoryListActivityOld's back label, title and list fields from its layout and nulls
 * them on unbind; it binds no click handlers. Each lookup is required, so a missing view, or one
 * of another type, fails at construction.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds ViewHistoryListActivityOld's views by id (what ButterKnife's processor would generate).
 * unbind releases them.
 */
public class ViewHistoryListActivityOld_ViewBinding implements Unbinder {
    private ViewHistoryListActivityOld target;

    public ViewHistoryListActivityOld_ViewBinding(ViewHistoryListActivityOld target) {
        // The one-argument form searches the whole window, so it must run after the activity's
        // layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public ViewHistoryListActivityOld_ViewBinding(ViewHistoryListActivityOld target, View source) {
        this.target = target;

        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvMovie = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'rvMovie'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ViewHistoryListActivityOld target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
        target.tvTitle = null;
        target.rvMovie = null;
    }
}
