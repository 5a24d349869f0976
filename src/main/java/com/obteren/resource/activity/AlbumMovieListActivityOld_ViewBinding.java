/*
 * Finds three required views of AlbumMovieListActivityOld by id in a source view: the list under
 * R.id.recycleView and the left and title texts. It stores them in the activity's fields. The
 * one-argument constructor searches the window's decor view.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds the movie list and the header texts of AlbumMovieListActivityOld by id.
 * unbind releases them.
 */
public class AlbumMovieListActivityOld_ViewBinding implements Unbinder {
  private AlbumMovieListActivityOld target;

  public AlbumMovieListActivityOld_ViewBinding(AlbumMovieListActivityOld target) {
    // The layout must already be set on the window, because each lookup is required.
    this(target, target.getWindow().getDecorView());
  }

  public AlbumMovieListActivityOld_ViewBinding(AlbumMovieListActivityOld target, View source) {
    this.target = target;

    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'rvMovie'", RecyclerView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumMovieListActivityOld target = this.target;
    // A binding can be released only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMovie = null;
    target.tvLeft = null;
    target.tvTitle = null;
  }
}
