/*
 * Looks up AccountSecurityActivity's header, title and phone views in a source view and assigns
 * them to its fields. Clicks on the change-phone and change-password rows go to the activity's
 * handlers through debouncing listeners. The one-argument constructor uses the window's decor view
 * as the source. The two clicked views are kept so unbind can detach their listeners, and a second
 * unbind throws IllegalStateException.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds AccountSecurityActivity's header and phone views and its change-phone and
 * change-password rows. unbind reverses every step.
 */
public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  /**
   * Held only so unbind can remove the click listener set on this row.
   */
  private View viewLayoutChangePhone;
  private View viewLayoutChangePwd;

  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Searching the decor view means setContentView must already have run, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_change_phone, "method 'onClickChangePhone'");
    viewLayoutChangePhone = view;
    // The debouncing listener ignores a rapid repeat tap, so a double tap calls onClickChangePhone
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_pwd, "method 'onClickChangePwd'");
    viewLayoutChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePwd();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // target is cleared first, so a second unbind fails fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.layoutHeader = null;
    target.tvPhone = null;

    viewLayoutChangePhone.setOnClickListener(null);
    viewLayoutChangePhone = null;
    viewLayoutChangePwd.setOnClickListener(null);
    viewLayoutChangePwd = null;
  }
}
