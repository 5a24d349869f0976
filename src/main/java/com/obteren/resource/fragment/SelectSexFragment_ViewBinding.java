package com.obteren.resource.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Wires the man, woman and cancel views of SelectSexFragment to its click methods. All three ids
 * must exist in the layout.
 */
public class SelectSexFragment_ViewBinding implements Unbinder {
  private SelectSexFragment target;

  private View view7f080218;

  private View view7f080251;

  private View view7f0801f0;

  public SelectSexFragment_ViewBinding(final SelectSexFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_man, "method 'onClickMan'");
    view7f080218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_woman, "method 'onClickWoman'");
    view7f080251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWoman();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    view7f0801f0 = view;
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
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are cleared so the views no longer reference the fragment.
    view7f080218.setOnClickListener(null);
    view7f080218 = null;
    view7f080251.setOnClickListener(null);
    view7f080251 = null;
    view7f0801f0.setOnClickListener(null);
    view7f0801f0 = null;
  }
}
