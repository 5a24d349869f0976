/*
 * Assigns the recyclerView field of SelectVideoDownloadCountFragment from its layout and routes
 * tv_cancel clicks to onClickDismiss through a debounced listener. unbind clears both and throws
 * if called again.
 */
package com.obteren.resource.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class SelectVideoDownloadCountFragment_ViewBinding implements Unbinder {
  private SelectVideoDownloadCountFragment target;

  private View tvCancelView;

  public SelectVideoDownloadCountFragment_ViewBinding(
      final SelectVideoDownloadCountFragment target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, naming the field, if recycleView is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickDismiss'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDismiss();
      }
    });
  }

  @Override
  public void unbind() {
    SelectVideoDownloadCountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field keeps the fragment from holding the view after unbind.
    target.recyclerView = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
