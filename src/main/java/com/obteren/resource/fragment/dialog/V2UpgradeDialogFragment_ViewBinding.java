/*
 * Connects V2UpgradeDialogFragment to its inflated views. The constructor stores the title,
 * version and list views in the fragment's fields and wires the OK and close views to
 * onClickUpgrade and onClickDismiss through debouncing listeners. It keeps the target and both
 * clickable views so that unbind can later clear the fields and listeners, and unbind may run only
 * once.
 */
package com.obteren.resource.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class V2UpgradeDialogFragment_ViewBinding implements Unbinder {
    private V2UpgradeDialogFragment target;

    private View tvOkView;
    private View ivCloseView;

    public V2UpgradeDialogFragment_ViewBinding(final V2UpgradeDialogFragment target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClickUpgrade'");
        tvOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickUpgrade(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickDismiss'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickDismiss(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        V2UpgradeDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind call throw instead of clearing the
        // fields again.
        this.target = null;

        target.tvTitle = null;
        target.tvVersion = null;
        target.recyclerView = null;

        // Removing the listeners drops the views' hold on the click handlers, which reference the
        // fragment.
        tvOkView.setOnClickListener(null);
        tvOkView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
