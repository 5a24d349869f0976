/*
 * Binds MyDownloadActivity's fields to views found by id. It also routes clicks on the right
 * header text, the select-all text and the delete view to onClickRight, onClickAll and onClickDel.
 * Lookups use the required-view helpers, so a missing or wrongly typed view fails while the
 * binding is constructed. unbind reverses all of this and may run only once.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obteren.resource.R;

public class MyDownloadActivity_ViewBinding implements Unbinder {
  private MyDownloadActivity target;

  /**
   * The clicked views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View viewRight;

  private View viewAll;

  private View viewDel;

  public MyDownloadActivity_ViewBinding(MyDownloadActivity target) {
    // Searches the whole window through the decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyDownloadActivity_ViewBinding(final MyDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClickRight'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewRight = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClickAll'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    viewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.layoutDel = Utils.findRequiredViewAsType(source, R.id.layout_del, "field 'layoutDel'", LinearLayout.class);
    // The delete view has no field on the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onClickDel'");
    viewDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDel();
      }
    });
  }

  @Override
  public void unbind() {
    MyDownloadActivity target = this.target;
    // A null target marks a finished unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.tvAll = null;
    target.layoutHeader = null;
    target.layoutTab = null;
    target.viewPager = null;
    target.layoutDel = null;

    // Listeners are removed so the views stop holding a reference back to the activity.
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewDel.setOnClickListener(null);
    viewDel = null;
  }
}
