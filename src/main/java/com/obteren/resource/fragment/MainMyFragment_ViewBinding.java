/*
 * Binds MainMyFragment's views for ButterKnife. The constructor finds each view by id inside
 * source, stores it in the matching field of the target, and gives each clickable view a
 * debouncing listener that forwards the tap to the target's handler. Views that carry a listener
 * are also kept in the bound*View fields so that unbind can detach them later. unbind is meant to
 * run once after the constructor: it clears the target's fields and every listener, and a second
 * call throws.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class MainMyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MainMyFragment target;

  /**
   * References to each view that received a click listener, kept only so that unbind can remove
   * those listeners; views with no handler are not stored here.
   */
  private View boundNoticeView;
  private View boundSettingView;
  private View boundLoginView;
  private View boundRegisterView;
  private View boundSignView;
  private View boundCoinView;
  private View boundMissionView;
  private View boundExchangeView;
  private View boundInviteView;
  private View boundRecordView;
  private View boundQqView;
  private View boundScreenView;
  private View boundFeedbackView;
  private View boundDownloadView;
  private View boundCacheView;
  private View boundRecordContentView;
  private View boundFavorView;

  /**
   * Lookups run one after another, so a missing required view stops the constructor with an
   * exception while the fields assigned before it stay set on the target.
   */
  public MainMyFragment_ViewBinding(final MainMyFragment target, View source) {
    this.target = target;

    // Reused for each lookup: findRequiredView throws if the id is absent from source and puts the
    // description string in its message, and castView throws if the view is not of the named
    // class.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onClickNotice'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    boundNoticeView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the main
    // thread has re-enabled clicks, so a fast double tap calls onClickNotice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClickSetting'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    boundSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClickLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    boundLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClickRegister'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    boundRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    // The avatar gets no handler here, so it needs no bound*View entry.
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onClickSign'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    boundSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_center_coin, "field 'tvCoin' and method 'onClickCoin'");
    target.tvCoin = Utils.castView(view, R.id.tv_center_coin, "field 'tvCoin'", TextView.class);
    boundCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_center_mission, "field 'tvMission' and method 'onClickMission'");
    target.tvMission = Utils.castView(view, R.id.tv_center_mission, "field 'tvMission'", TextView.class);
    boundMissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMission();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_center_exchange, "field 'tvExchange' and method 'onClickExchange'");
    target.tvExchange = Utils.castView(view, R.id.tv_center_exchange, "field 'tvExchange'", TextView.class);
    boundExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_center_invite, "field 'tvInvite' and method 'onClickInvite'");
    target.tvInvite = Utils.castView(view, R.id.tv_center_invite, "field 'tvInvite'", TextView.class);
    boundInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInvite();
      }
    });
    // Both layoutRecord and the view found as layout_record_content forward to onClickRecord, so a
    // tap on either one runs the same handler.
    view = Utils.findRequiredView(source, R.id.layout_record, "field 'layoutRecord' and method 'onClickRecord'");
    target.layoutRecord = Utils.castView(view, R.id.layout_record, "field 'layoutRecord'", RelativeLayout.class);
    boundRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord();
      }
    });
    // findRequiredViewAsType finds and casts in one step, and it throws if the view is missing or
    // of another class.
    target.viewRecordList = Utils.findRequiredViewAsType(source, R.id.view_play_list, "field 'viewRecordList'", RecyclerView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_service_qq, "field 'layoutQQ' and method 'onClickQQ'");
    target.layoutQQ = Utils.castView(view, R.id.layout_service_qq, "field 'layoutQQ'", LinearLayout.class);
    boundQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service_screen, "field 'layoutScreen' and method 'onClickScreen'");
    target.layoutScreen = Utils.castView(view, R.id.layout_service_screen, "field 'layoutScreen'", LinearLayout.class);
    boundScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service_feedback, "field 'layoutFeedback' and method 'onClickFeedback'");
    target.layoutFeedback = Utils.castView(view, R.id.layout_service_feedback, "field 'layoutFeedback'", LinearLayout.class);
    boundFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service_download, "field 'layoutDownload' and method 'onClickDownload'");
    target.layoutDownload = Utils.castView(view, R.id.layout_service_download, "field 'layoutDownload'", LinearLayout.class);
    boundDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
    // These views only receive references here; their text and visibility are left to the
    // fragment.
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", LinearLayout.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    // Taken as a plain View, so no cast and no type check are made.
    target.lineCache = Utils.findRequiredView(source, R.id.line_cache, "field 'lineCache'");
    view = Utils.findRequiredView(source, R.id.layout_cache, "field 'layoutCache' and method 'onClickCache'");
    target.layoutCache = Utils.castView(view, R.id.layout_cache, "field 'layoutCache'", RelativeLayout.class);
    boundCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCache();
      }
    });
    // Bound only for its click: the fragment has no field for this view, so boundRecordContentView
    // holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.layout_record_content, "method 'onClickRecord'");
    boundRecordContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord();
      }
    });
    // Like the record content, this view has no field on the fragment and only gets the
    // onClickFavor listener.
    view = Utils.findRequiredView(source, R.id.layout_favor, "method 'onClickFavor'");
    boundFavorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavor();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field into a local so that it can be nulled before the fragment's fields are
    // cleared.
    MainMyFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field that the constructor set is nulled, so the fragment keeps no reference to the old
    // view tree.
    target.ivNotice = null;
    target.ivSetting = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.ivAvator = null;
    target.btnSign = null;
    target.tvCoin = null;
    target.tvMission = null;
    target.tvExchange = null;
    target.tvInvite = null;
    target.layoutRecord = null;
    target.viewRecordList = null;
    target.tvNoRecord = null;
    target.layoutQQ = null;
    target.layoutScreen = null;
    target.layoutFeedback = null;
    target.layoutDownload = null;
    target.layoutLogin = null;
    target.layoutInfo = null;
    target.tvName = null;
    target.tvCoinCount = null;
    target.tvVip = null;
    target.lineCache = null;
    target.layoutCache = null;

    // The listeners are anonymous classes that capture the constructor's target parameter, so
    // nulling this.target alone would still leave each view holding the fragment; detaching the
    // listeners here breaks that link.
    boundNoticeView.setOnClickListener(null);
    boundNoticeView = null;
    boundSettingView.setOnClickListener(null);
    boundSettingView = null;
    boundLoginView.setOnClickListener(null);
    boundLoginView = null;
    boundRegisterView.setOnClickListener(null);
    boundRegisterView = null;
    boundSignView.setOnClickListener(null);
    boundSignView = null;
    boundCoinView.setOnClickListener(null);
    boundCoinView = null;
    boundMissionView.setOnClickListener(null);
    boundMissionView = null;
    boundExchangeView.setOnClickListener(null);
    boundExchangeView = null;
    boundInviteView.setOnClickListener(null);
    boundInviteView = null;
    boundRecordView.setOnClickListener(null);
    boundRecordView = null;
    boundQqView.setOnClickListener(null);
    boundQqView = null;
    boundScreenView.setOnClickListener(null);
    boundScreenView = null;
    boundFeedbackView.setOnClickListener(null);
    boundFeedbackView = null;
    boundDownloadView.setOnClickListener(null);
    boundDownloadView = null;
    boundCacheView.setOnClickListener(null);
    boundCacheView = null;
    // The record content and favor views have no field on the fragment, so their listeners are
    // removed only here.
    boundRecordContentView.setOnClickListener(null);
    boundRecordContentView = null;
    boundFavorView.setOnClickListener(null);
    boundFavorView = null;
  }
}
