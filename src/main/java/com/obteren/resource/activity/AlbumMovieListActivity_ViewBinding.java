/*
 * Assigns AlbumMovieListActivity's back icon, left and title texts, header layout and movie list
 * from a source view. Each one is looked up as a required view of the expected type. unbind nulls
 * the same five fields and marks the binding as used, so a repeat call throws
 * IllegalStateException.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds the header views and the movie list of AlbumMovieListActivity by id. unbind releases them.
 */
public class AlbumMovieListActivity_ViewBinding implements Unbinder {
  private AlbumMovieListActivity target;

  public AlbumMovieListActivity_ViewBinding(AlbumMovieListActivity target) {
    // Uses the decor view, so the content view has to be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  public AlbumMovieListActivity_ViewBinding(AlbumMovieListActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // The list is looked up under the id recycleView, the same id FavorListActivity and
    // AlbumMovieListActivityOld use for their lists.
    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'rvMovie'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlbumMovieListActivity target = this.target;
    // Checked before any field is touched, so a double unbind leaves the activity unchanged.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.layoutHeader = null;
    target.rvMovie = null;
  }
}
