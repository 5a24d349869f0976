/*
 * Sets the fragment's single list field from the root view on construction and clears it on
 * unbind; a repeat unbind throws.
 */
package com.obteren.resource.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds recyclerView of SelectVideoDenstiyFragment (layout fragment_videoitem_density).
 */
public class SelectVideoDenstiyFragment_ViewBinding implements Unbinder {
  private SelectVideoDenstiyFragment target;

  public SelectVideoDenstiyFragment_ViewBinding(SelectVideoDenstiyFragment target, View source) {
    this.target = target;

    // Throws during construction if recycleView is missing or is not a RecyclerView, naming the
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectVideoDenstiyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
