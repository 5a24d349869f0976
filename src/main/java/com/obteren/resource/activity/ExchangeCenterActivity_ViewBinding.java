/*
 * Performs the view lookups that ButterKnife.bind needs for ExchangeCenterActivity. The
 * constructor finds each of the five views by id under the given root and stores it in the
 * activity's matching field, and unbind sets those fields back to null.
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

public class ExchangeCenterActivity_ViewBinding implements Unbinder {
    private ExchangeCenterActivity target;

    public ExchangeCenterActivity_ViewBinding(ExchangeCenterActivity target) {
        // The one-argument form uses the window's decor view as the root, so the lookups cover the
        // whole content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ExchangeCenterActivity_ViewBinding(ExchangeCenterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coincount, "field 'tvCoinCount'", TextView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
        target.viewExchangeList = Utils.findRequiredViewAsType(source, R.id.view_exchange_list, "field 'viewExchangeList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExchangeCenterActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.tvCoinCount = null;
        target.layoutHeader = null;
        target.viewExchangeList = null;
    }
}
