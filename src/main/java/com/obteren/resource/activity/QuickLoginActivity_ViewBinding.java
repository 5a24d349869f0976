/*
 * Looks up QuickLoginActivity's header views and its phone and code fields in a root view and
 * assigns them to the activity's fields. It then attaches click listeners that forward to the
 * activity's get-code, login, register and password-login methods. Each clicked view is also kept
 * here so unbind can detach its listener; unbind nulls the activity's fields first, then these
 * references. The one-argument form uses the window's decor view, so the content view must already
 * be set.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds QuickLoginActivity's header, phone and code fields and its login, register,
 * password-login and get-code clicks. unbind reverses every step.
 */
public class QuickLoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  private QuickLoginActivity target;

  /**
   * Kept only to clear listeners in unbind. The login, register and password-login views have no
   * field on the activity, so these are their only handles here.
   */
  private View viewTvCode;
  private View viewBtnLogin;
  private View viewTvRegister;
  private View viewTvPwdLogin;

  public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuickLoginActivity_ViewBinding(final QuickLoginActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tv_code is both a field and a click target, so it is found once as a plain View and then
    // cast. The message names both in the error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClickGetCode'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    // Debounced: further clicks are ignored until the main thread has handled the first, so a
    // double tap calls onClickGetCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClickRegister'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "method 'onClickPwdLogin'");
    viewTvPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPwdLogin();
      }
    });
  }

  @Override
  public void unbind() {
    QuickLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call fails the null check instead of touching the views again.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.layoutHeader = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvCode = null;

    // Listeners are detached so the views no longer hold the inner classes that reference the
    // activity.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvPwdLogin.setOnClickListener(null);
    viewTvPwdLogin = null;
  }
}
