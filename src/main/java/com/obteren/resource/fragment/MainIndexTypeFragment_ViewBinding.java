/*
 * Connects the views of a MainIndexTypeFragment's layout to its fields and routes taps on the
 * condition text to onClickTvCondition. The constructor looks up each view by id in the given root
 * and fails if one is missing. unbind clears every field set here and removes the click listener,
 * and may be called only once.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.obteren.resource.R;
import com.obteren.resource.widget.RefreshRecyclerView;

public class MainIndexTypeFragment_ViewBinding implements Unbinder {
  private MainIndexTypeFragment target;

  private View tvConditionView;

  public MainIndexTypeFragment_ViewBinding(final MainIndexTypeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_condition, "field 'tvCondition' and method 'onClickTvCondition'");
    target.tvCondition = Utils.castView(view, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    // Kept so unbind can detach the listener after the target's fields are cleared.
    tvConditionView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTvCondition();
      }
    });
    target.layoutAppbar = Utils.findRequiredViewAsType(source, R.id.layout_appbar, "field 'layoutAppbar'", AppBarLayout.class);
    target.viewArea = Utils.findRequiredViewAsType(source, R.id.scrollView_area, "field 'viewArea'", RecyclerView.class);
    target.viewType = Utils.findRequiredViewAsType(source, R.id.scrollView_type, "field 'viewType'", RecyclerView.class);
    target.viewYear = Utils.findRequiredViewAsType(source, R.id.scrollView_year, "field 'viewYear'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'recyclerView'", RefreshRecyclerView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    MainIndexTypeFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCondition = null;
    target.layoutAppbar = null;
    target.viewArea = null;
    target.viewType = null;
    target.viewYear = null;
    target.recyclerView = null;
    target.viewLine = null;

    tvConditionView.setOnClickListener(null);
    tvConditionView = null;
  }
}
