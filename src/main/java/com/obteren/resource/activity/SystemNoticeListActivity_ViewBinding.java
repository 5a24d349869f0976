/*
 * Looks up the notice screen's title, back icon, header and list views by id and stores them in
 * the activity's fields; unbind clears those fields. The one-argument constructor searches the
 * activity window's decor view.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.RefreshRecyclerView;

public class SystemNoticeListActivity_ViewBinding implements Unbinder {
  private SystemNoticeListActivity target;

  public SystemNoticeListActivity_ViewBinding(SystemNoticeListActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SystemNoticeListActivity_ViewBinding(SystemNoticeListActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a layout change fails fast here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_message_list, "field 'recyclerView'", RefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    SystemNoticeListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.layoutHeader = null;
    target.recyclerView = null;
  }
}
