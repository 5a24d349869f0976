/*
 * Binds five header and list views of the screen to the fragment's fields when given its root
 * view, and resets each to null on unbind. A missing id or a view of the wrong type throws during
 * construction.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds the header, the date strip and the movie list of MainMovieFragment. unbind releases them.
 */
public class MainMovieFragment_ViewBinding implements Unbinder {
  private MainMovieFragment target;

  public MainMovieFragment_ViewBinding(MainMovieFragment target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // Both lists are bound as plain RecyclerView, so either layout element may be any RecyclerView
    // subclass.
    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'rvMovie'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainMovieFragment target = this.target;
    // Reading target into a local before nulling the field lets the clears below run, while a
    // repeat call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.layoutHeader = null;
    target.rvDate = null;
    target.rvMovie = null;
  }
}
