/*
 * Looks up SearchTVActivity's Wi-Fi and search texts, its error and result layouts and its header
 * icons in a root view, assigning them to the activity's fields. The back icon forwards clicks to
 * onClickFinish and the refresh text forwards them to onClickRefresh. Both clicked views are kept
 * so unbind can remove their listeners after nulling the fields. The one-argument form reads the
 * window's decor view, so the content view must already be set.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Finds the views for SearchTVActivity and wires its refresh and back clicks, as ButterKnife would
 * generate it from the class's annotations.
 */
public class SearchTVActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so calling unbind again throws.
   */
  private SearchTVActivity target;

  private View ivLeftClickView;
  /**
   * tv_refresh has no field on the activity, so this reference is the only handle for clearing its
   * listener.
   */
  private View tvRefreshClickView;

  public SearchTVActivity_ViewBinding(SearchTVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchTVActivity_ViewBinding(final SearchTVActivity target, View source) {
    this.target = target;

    View view;
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.layoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
    target.layoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layoutResult'", LinearLayout.class);
    // iv_left is found once, then cast for the field, and the same object gets the click listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickFinish'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftClickView = view;
    // Debounced: further clicks are ignored until the main thread has handled the first, so one
    // tap calls onClickFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinish();
      }
    });
    // A plain lookup with no listener attached here.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClickRefresh'");
    tvRefreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    SearchTVActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so a repeated call fails fast.
    this.target = null;

    target.tvWifi = null;
    target.tvSearch = null;
    target.layoutError = null;
    target.layoutResult = null;
    target.ivLeft = null;
    target.ivRight = null;

    // Listeners are detached so the views stop referring to the activity through them.
    ivLeftClickView.setOnClickListener(null);
    ivLeftClickView = null;
    tvRefreshClickView.setOnClickListener(null);
    tvRefreshClickView = null;
  }
}
