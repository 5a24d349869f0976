/*
 * Binds a ScreenTVActivity's views and click handlers, then releases them. The constructor looks
 * up each required view by id in the given root. It casts views into the activity's fields and
 * attaches debounced click listeners that call the activity's handler methods. The four clickable
 * views are also kept here so that unbind can detach their listeners. unbind clears the activity
 * fields and listeners and may run only once per binding.
 */
package com.obteren.resource.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class ScreenTVActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value here means the bindings were already released.
     */
    private ScreenTVActivity target;

    /**
     * Kept separately from the activity fields because iv_right and the two text views are bound
     * only for clicks, yet unbind still needs them to remove their listeners.
     */
    private View viewIvLeft;
    private View viewIvRight;
    private View viewTvChangeDevice;
    private View viewTvSelectPlay;

    @UiThread
    public ScreenTVActivity_ViewBinding(ScreenTVActivity target) {
        // Uses the window's decor view as the search root, so the ids can sit anywhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScreenTVActivity_ViewBinding(final ScreenTVActivity target, View source) {
        this.target = target;

        View view;
        // Throws if iv_left is not in the hierarchy; the description string is what the error
        // message names.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickRefresh'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        viewIvLeft = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks, so a double tap calls
        // onClickRefresh once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRefresh();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'layoutCenter'", LinearLayout.class);
        // Only the click is bound here; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClickFinish'");
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_device, "method 'onClickChangeDevice'");
        viewTvChangeDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangeDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_play, "method 'onClickSelectVideo'");
        viewTvSelectPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectVideo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenTVActivity target = this.target;
        // A second unbind call fails here instead of dereferencing views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.layoutHeader = null;
        target.tvState = null;
        target.tvTime = null;
        target.layoutCenter = null;

        // Clearing each listener drops the anonymous class that captured the activity, so the
        // views no longer reference it.
        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
        viewTvChangeDevice.setOnClickListener(null);
        viewTvChangeDevice = null;
        viewTvSelectPlay.setOnClickListener(null);
        viewTvSelectPlay = null;
    }
}
