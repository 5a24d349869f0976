/*
 * Connects a ScreenTVFragment to its inflated layout. The constructor looks up each view by id,
 * stores typed references in the fragment's fields and attaches click listeners that call the
 * fragment's handlers. It also keeps the clickable views so unbind can detach them. unbind clears
 * every field and listener so the fragment no longer holds the view tree, and it may run only
 * once.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.MarqueeTextviewNofocus;

public class ScreenTVFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a second unbind is detected.
   */
  private ScreenTVFragment target;

  /**
   * Kept only so unbind can remove the listener; the four click-view fields serve no other
   * purpose.
   */
  private View ivLeftView;

  private View ivRightView;

  private View tvChangeDeviceView;

  private View tvSelectPlayView;

  public ScreenTVFragment_ViewBinding(final ScreenTVFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the quoted field or method if the id is absent,
    // so a missing view is reported at bind time instead of surfacing later as a null.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickRefresh'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been fully
    // handled, so a rapid double tap on iv_left runs onClickRefresh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", MarqueeTextviewNofocus.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'layoutCenter'", LinearLayout.class);
    // iv_right is not stored in any fragment field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClickFinish'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_device, "method 'onClickChangeDevice'");
    tvChangeDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_play, "method 'onClickSelectVideo'");
    tvSelectPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectVideo();
      }
    });
  }

  @Override
  public void unbind() {
    ScreenTVFragment target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.layoutHeader = null;
    target.tvState = null;
    target.tvMovieName = null;
    target.tvTime = null;
    target.layoutCenter = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // back into the fragment.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvChangeDeviceView.setOnClickListener(null);
    tvChangeDeviceView = null;
    tvSelectPlayView.setOnClickListener(null);
    tvSelectPlayView = null;
  }
}
