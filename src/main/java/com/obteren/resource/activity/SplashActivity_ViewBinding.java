/*
 * Connects SplashActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each view by id, throwing if one is missing or of the wrong type, stores it in the
 * activity and attaches debounced click listeners to the ad image and the skip label. unbind
 * clears those fields and listeners and may run only once.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View ivAdClickView;
  private View tvJumpClickView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // This form searches the whole window, so setContentView must run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.layouAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layouAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onClickAd'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    // The view is kept so unbind can remove its listener.
    ivAdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onClickJump'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    tvJumpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJump();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layouAd = null;
    target.ivAd = null;
    target.tvJump = null;

    ivAdClickView.setOnClickListener(null);
    ivAdClickView = null;
    tvJumpClickView.setOnClickListener(null);
    tvJumpClickView = null;
  }
}
