/*
 * Binds five view fields of the fragment and attaches four debounced click listeners: two on views
 * that are also fields, and two on views kept only here. The constructor runs after the fragment's
 * layout is inflated. unbind nulls the fields, then removes the listeners through the saved views,
 * and may be called only once.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds the views and clicks of SelectVideoItemDownloadFragment (the download episode picker),
 * written by hand in the shape ButterKnife generates.
 */
public class SelectVideoItemDownloadFragment_ViewBinding implements Unbinder {
  private SelectVideoItemDownloadFragment target;

  /**
   * These four hold the clicked views themselves, because two have no field on the fragment and
   * the other two fields are nulled before the listeners are removed.
   */
  private View viewTvAll;

  private View viewLayoutMore;

  private View viewTvDownloadList;

  private View viewLayoutSelectDensity;

  public SelectVideoItemDownloadFragment_ViewBinding(final SelectVideoItemDownloadFragment target,
      View source) {
    this.target = target;

    // One local is reused for each clickable view in turn, and its value is saved to the matching
    // field before it is overwritten.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    // The message names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.layout_select_density, "field 'layoutSelectDensity' and method 'onClickSelectDensity'");
    target.layoutSelectDensity = Utils.castView(view, R.id.layout_select_density, "field 'layoutSelectDensity'", LinearLayout.class);
    viewLayoutSelectDensity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDensity();
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClickAll'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    viewTvAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    target.tvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'tvSpace'", TextView.class);
    // layout_more and tv_download_list are looked up only to take a click; the fragment gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.layout_more, "method 'onClickItemMore'");
    viewLayoutMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItemMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_list, "method 'onClick2DownloadList'");
    viewTvDownloadList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2DownloadList();
      }
    });
  }

  @Override
  public void unbind() {
    SelectVideoItemDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutSelectDensity = null;
    target.tvCount = null;
    target.tvAll = null;
    target.tvSpace = null;

    // Each listener is detached before its saved view is dropped; clearing the saved view first
    // would leave no way to reach the listener.
    viewLayoutSelectDensity.setOnClickListener(null);
    viewLayoutSelectDensity = null;
    viewTvAll.setOnClickListener(null);
    viewTvAll = null;
    viewLayoutMore.setOnClickListener(null);
    viewLayoutMore = null;
    viewTvDownloadList.setOnClickListener(null);
    viewTvDownloadList = null;
  }
}
