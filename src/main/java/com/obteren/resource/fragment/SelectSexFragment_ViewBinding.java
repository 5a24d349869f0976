/*
 * Wires the man, woman and cancel views in a SelectSexFragment's layout to its handlers through
 * debounced click listeners. It keeps each view only so unbind can detach it, and unbind throws if
 * called twice.
 */
package com.obteren.resource.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class SelectSexFragment_ViewBinding implements Unbinder {
  private SelectSexFragment target;

  private View tvManView;

  private View tvWomanView;

  private View tvCancelView;

  public SelectSexFragment_ViewBinding(final SelectSexFragment target, View source) {
    this.target = target;

    View view;
    // Binding fails here, naming onClickMan, if tv_man is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_man, "method 'onClickMan'");
    tvManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_woman, "method 'onClickWoman'");
    tvWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWoman();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SelectSexFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners keeps the views from invoking the fragment once it is unbound.
    tvManView.setOnClickListener(null);
    tvManView = null;
    tvWomanView.setOnClickListener(null);
    tvWomanView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
