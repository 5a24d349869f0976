/*
 * Looks up the two text views by id in the given root view, stores them on the fragment, and
 * clears them on unbind. The binding is made once the layout exists and may be unbound only once.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds GrapRedPacketResultFragment's amount and tip views by id (what ButterKnife's processor
 * would generate). unbind releases them.
 */
public class GrapRedPacketResultFragment_ViewBinding implements Unbinder {
    private GrapRedPacketResultFragment target;

    public GrapRedPacketResultFragment_ViewBinding(GrapRedPacketResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if tv_money is absent or is not a TextView, so a layout
        // change fails here at bind time.
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    public void unbind() {
        GrapRedPacketResultFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMoney = null;
        target.tvTip = null;
    }
}
