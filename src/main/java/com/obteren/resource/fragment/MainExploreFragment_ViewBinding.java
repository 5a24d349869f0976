/*
 * Assigns the fragment's list and progress bar from the given root view when constructed, and
 * nulls both on unbind so the fragment holds no views after its layout is gone.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.RefreshRecyclerView;

/**
 * Binds the list and the progress bar of MainExploreFragment. unbind releases them.
 */
public class MainExploreFragment_ViewBinding implements Unbinder {
  private MainExploreFragment target;

  public MainExploreFragment_ViewBinding(MainExploreFragment target, View source) {
    this.target = target;

    // The view is cast to RefreshRecyclerView, so the rv_movie element in the layout must be that
    // widget or a subclass.
    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'rvMovie'", RefreshRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainExploreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMovie = null;
    target.progressBar = null;
  }
}
