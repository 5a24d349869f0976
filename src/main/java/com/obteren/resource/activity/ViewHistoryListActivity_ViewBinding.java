/*
 * Wires ViewHistoryListActivity's header, list and delete-bar views into its fields and routes
 * three clicks to onClickRight, onClickAll and onClickDel. The three clicked views are kept in
 * fields of their own, so unbind can detach their listeners after the activity's fields are
 * nulled. The delete view has no activity field at all. The lookups are required and fail at
 * construction on a missing or mistyped view.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds ViewHistoryListActivity's views by id and its edit, select-all and delete clicks (what
 * ButterKnife's processor would generate). unbind releases them.
 */
public class ViewHistoryListActivity_ViewBinding implements Unbinder {
    private ViewHistoryListActivity target;

    /**
     * Kept only so that unbind can clear these listeners, each of which holds a reference to the
     * activity.
     */
    private View boundRightView;
    private View boundAllView;
    private View boundDelView;

    public ViewHistoryListActivity_ViewBinding(ViewHistoryListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ViewHistoryListActivity_ViewBinding(final ViewHistoryListActivity target, View source) {
        this.target = target;

        View view;
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Found once as a plain View and then cast for the field, so the same instance gets both
        // the field and the listener.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClickRight'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        boundRightView = view;
        // DebouncingOnClickListener drops further clicks until its reset has been posted to the
        // main thread, so a fast double tap calls onClickRight once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRight();
            }
        });
        target.rvMovie = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'rvMovie'", RecyclerView.class);
        target.layoutDel = Utils.findRequiredViewAsType(source, R.id.layout_del, "field 'layoutDel'", LinearLayout.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClickAll'");
        target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
        boundAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAll();
            }
        });
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        // Bound for its click only; the activity holds no field for this view.
        view = Utils.findRequiredView(source, R.id.tv_del, "method 'onClickDel'");
        boundDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDel();
            }
        });
    }

    @Override
    public void unbind() {
        ViewHistoryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a second unbind throws instead of calling
        // setOnClickListener on the nulled views.
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rvMovie = null;
        target.layoutDel = null;
        target.layoutHeader = null;
        target.tvAll = null;
        target.tvLeft = null;

        boundRightView.setOnClickListener(null);
        boundRightView = null;
        boundAllView.setOnClickListener(null);
        boundAllView = null;
        boundDelView.setOnClickListener(null);
        boundDelView = null;
    }
}
