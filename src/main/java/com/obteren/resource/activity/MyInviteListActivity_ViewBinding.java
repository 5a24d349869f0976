/*
 * Looks up MyInviteListActivity's back icon, header, title, invite list and count text in a source
 * view and stores them in its fields. Taps on tv_send go to onClickInvite through a debouncing
 * listener. tv_send is bound only as a click target, not as a field, so it is kept in
 * boundSendView for unbind to remove the listener. Constructing with just the activity searches
 * its window's decor view, and a second unbind throws IllegalStateException.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds MyInviteListActivity's views by id and its "invite" button to onClickInvite (what
 * ButterKnife's processor would generate). unbind releases them.
 */
public class MyInviteListActivity_ViewBinding implements Unbinder {
    private MyInviteListActivity target;

    /**
     * The only reference to tv_send kept after construction.
     */
    private View boundSendView;

    public MyInviteListActivity_ViewBinding(MyInviteListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyInviteListActivity_ViewBinding(final MyInviteListActivity target, View source) {
        this.target = target;

        View view;
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.viewInviteList = Utils.findRequiredViewAsType(source, R.id.view_invite_list, "field 'viewInviteList'", RecyclerView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        // The description names the method, so a missing tv_send reports which handler needed it.
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClickInvite'");
        boundSendView = view;
        // Rapid repeat taps reach onClickInvite once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInvite();
            }
        });
    }

    @Override
    public void unbind() {
        MyInviteListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.layoutHeader = null;
        target.tvTitle = null;
        target.viewInviteList = null;
        target.tvCount = null;

        // Removing the listener drops its hold on the activity through the captured target.
        boundSendView.setOnClickListener(null);
        boundSendView = null;
    }
}
