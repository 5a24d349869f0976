/*
 * Looks up MyMessageListActivity's back icon, header, title and message RecyclerView in a root
 * view and stores them in the activity's fields, and unbind clears them again. The one-argument
 * constructor uses the window's decor view as the root, so the content view must already be set or
 * the required lookups fail.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds MyMessageListActivity's header and list views by id (what ButterKnife's processor would
 * generate). unbind releases them.
 */
public class MyMessageListActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, so a second unbind throws.
     */
    private MyMessageListActivity target;

    public MyMessageListActivity_ViewBinding(MyMessageListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is missing or the view has another type, and the quoted string
     * names the field in that error.
     */
    public MyMessageListActivity_ViewBinding(MyMessageListActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.viewMessageList = Utils.findRequiredViewAsType(source, R.id.view_message_list, "field 'viewMessageList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyMessageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails the null check above.
        this.target = null;

        target.ivLeft = null;
        target.layoutHeader = null;
        target.tvTitle = null;
        target.viewMessageList = null;
    }
}
