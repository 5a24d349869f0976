/*
 * Fills SystemMessageListActivity's header and list fields from its inflated layout and empties
 * them again on unbind. Either constructor must run after the layout is set, because each lookup
 * is required and fails at once if a view is missing or has another type. unbind may run only
 * once. The target reference is cleared first, so a second call throws instead of nulling the
 * fields twice.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.RefreshRecyclerView;

/**
 * Binds SystemMessageListActivity's header and list views by id (what ButterKnife's processor
 * would generate). unbind releases them.
 */
public class SystemMessageListActivity_ViewBinding implements Unbinder {
    private SystemMessageListActivity target;

    public SystemMessageListActivity_ViewBinding(SystemMessageListActivity target) {
        // With no root view given, the lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SystemMessageListActivity_ViewBinding(SystemMessageListActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_message_list, "field 'recyclerView'", RefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        SystemMessageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.layoutHeader = null;
        target.recyclerView = null;
    }
}
