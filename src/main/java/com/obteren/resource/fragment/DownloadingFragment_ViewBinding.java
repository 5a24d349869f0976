/*
 * ButterKnife binding for DownloadingFragment: the constructor finds tv_start, tv_count and
 * recycleView in the root view, assigns them to the fragment's fields and routes clicks on
 * tv_count to onClickCount. unbind clears those fields and detaches the click listener.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
  private DownloadingFragment target;

  /**
   * Kept separately so unbind can still detach the listener after the fragment's tvCount field is
   * cleared.
   */
  private View tvCountView;

  public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
    this.target = target;

    View view;
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    // Looked up as a plain View first because the same view serves both the tvCount field and the
    // click binding.
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onClickCount'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    tvCountView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, then calls onClickCount.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCount();
      }
    });
    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'rvMovie'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadingFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvCount = null;
    target.rvMovie = null;

    tvCountView.setOnClickListener(null);
    tvCountView = null;
  }
}
