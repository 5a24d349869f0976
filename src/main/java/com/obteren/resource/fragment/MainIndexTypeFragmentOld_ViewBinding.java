/*
 * Fills the fragment's list, tab bar and horizontal scroll row from the root view, throwing at
 * once if any id is missing or has the wrong type, and clears all three on unbind. The fragment
 * must not use these fields after unbind.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.flyco.tablayout.CommonTabLayout;
import com.obteren.resource.widget.RefreshRecyclerView;

/**
 * Binds the list, the sub-type tabs and their scroll row of MainIndexTypeFragmentOld.
 * unbind releases them.
 */
public class MainIndexTypeFragmentOld_ViewBinding implements Unbinder {
  private MainIndexTypeFragmentOld target;

  public MainIndexTypeFragmentOld_ViewBinding(MainIndexTypeFragmentOld target, View source) {
    this.target = target;

    // The lookup searches only within source, so other screens that use the rv_movie id do not
    // interfere.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'recyclerView'", RefreshRecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_subtype, "field 'tabLayout'", CommonTabLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    MainIndexTypeFragmentOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.recyclerView = null;
    target.tabLayout = null;
    target.scrollView = null;
  }
}
