/*
 * Binds MainIndexFragment's tab strip and pager to their views by id, and clears both fields again
 * on unbind.
 */
package com.obteren.resource.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.SlidingTabLayout;

public class MainIndexFragment_ViewBinding implements Unbinder {
  private MainIndexFragment target;

  public MainIndexFragment_ViewBinding(MainIndexFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with that id and type; the quoted field name is used
    // in the error message.
    target.tabChannel = Utils.findRequiredViewAsType(source, R.id.tab_channel, "field 'tabChannel'", SlidingTabLayout.class);
    target.viewpagerChannel = Utils.findRequiredViewAsType(source, R.id.viewpager_channel, "field 'viewpagerChannel'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainIndexFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabChannel = null;
    target.viewpagerChannel = null;
  }
}
