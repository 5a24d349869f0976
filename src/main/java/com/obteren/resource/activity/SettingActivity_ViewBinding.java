/*
 * Looks up SettingActivity's header views and its settings rows in a root view and assigns them to
 * the activity's fields. Five views, the info, version, invite and player-kernel rows and the quit
 * button, get debounced listeners that call the matching onClick method, and each is also kept
 * here. unbind nulls every field it set and then removes those five listeners. The one-argument
 * form reads the window's decor view, so the content view must be set first.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds SettingActivity's header and rows and their clicks (info, version, invite, quit,
 * player kernel). unbind reverses every step.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound, so a second unbind throws.
   */
  private SettingActivity target;

  /**
   * Held only for unbind, because the activity's own fields for these views are nulled before the
   * listeners are removed.
   */
  private View viewLayoutInfo;
  private View viewLayoutVersion;
  private View viewLayoutInvite;
  private View viewBtnQuit;
  private View viewLayoutPlayerManager;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is absent or the view has
    // another type, so the layout must contain all of these views.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // Views that are both fields and click targets use one lookup: the View is cast for the field
    // and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.layout_info, "field 'layoutInfo' and method 'onClickInfo'");
    target.layoutInfo = Utils.castView(view, R.id.layout_info, "field 'layoutInfo'", RelativeLayout.class);
    viewLayoutInfo = view;
    // Debounced: further clicks are ignored until the main thread has processed the first, so a
    // double tap calls onClickInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfo();
      }
    });
    // A display-only text with no listener attached here.
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_version, "field 'layoutVersion' and method 'onClickVersion'");
    target.layoutVersion = Utils.castView(view, R.id.layout_version, "field 'layoutVersion'", RelativeLayout.class);
    viewLayoutVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invite, "field 'layoutInvite' and method 'onClickInvite'");
    target.layoutInvite = Utils.castView(view, R.id.layout_invite, "field 'layoutInvite'", RelativeLayout.class);
    viewLayoutInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInvite();
      }
    });
    // Quit is a Button, unlike the RelativeLayout rows, and castView checks that type.
    view = Utils.findRequiredView(source, R.id.btn_quit, "field 'btnQuit' and method 'onClickQuit'");
    target.btnQuit = Utils.castView(view, R.id.btn_quit, "field 'btnQuit'", Button.class);
    viewBtnQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_player_manager, "field 'layoutPlayerManager' and method 'onClickPlayerManager'");
    target.layoutPlayerManager = Utils.castView(view, R.id.layout_player_manager, "field 'layoutPlayerManager'", RelativeLayout.class);
    viewLayoutPlayerManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayerManager();
      }
    });
    // Looked up after its row's listener is set. The order does not matter, because each lookup is
    // independent.
    target.tvPlayerManager = Utils.findRequiredViewAsType(source, R.id.tv_player_manager, "field 'tvPlayerManager'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails the check above.
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.ivRight2 = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.layoutHeader = null;
    target.layoutInfo = null;
    target.tvUpdate = null;
    target.layoutVersion = null;
    target.layoutInvite = null;
    target.btnQuit = null;
    target.layoutPlayerManager = null;
    target.tvPlayerManager = null;

    // Listeners are removed after the fields are nulled. These saved references keep the views
    // reachable until then.
    viewLayoutInfo.setOnClickListener(null);
    viewLayoutInfo = null;
    viewLayoutVersion.setOnClickListener(null);
    viewLayoutVersion = null;
    viewLayoutInvite.setOnClickListener(null);
    viewLayoutInvite = null;
    viewBtnQuit.setOnClickListener(null);
    viewBtnQuit = null;
    viewLayoutPlayerManager.setOnClickListener(null);
    viewLayoutPlayerManager = null;
  }
}
