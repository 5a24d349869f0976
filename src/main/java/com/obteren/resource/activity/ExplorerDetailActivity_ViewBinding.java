/*
 * Fills ExplorerDetailActivity's view fields from a source view and wires iv_right2 to the
 * activity's share handler. iv_right2 is both the ivRight field and the click target, so it is
 * found once, cast to ImageView, and kept in ivRightView so unbind can detach its listener. The
 * other seven fields are plain required lookups. The constructor that takes only the activity
 * searches its decor view.
 */
package com.obteren.resource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Binds ExplorerDetailActivity's views and the debounced share click on iv_right2. unbind releases
 * them.
 */
public class ExplorerDetailActivity_ViewBinding implements Unbinder {
  private ExplorerDetailActivity target;

  /**
   * The same view as target.ivRight, held here because unbind nulls that field before it clears
   * the listener.
   */
  private View ivRightView;

  public ExplorerDetailActivity_ViewBinding(ExplorerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExplorerDetailActivity_ViewBinding(final ExplorerDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names both uses, so a missing view reports both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_right2, "field 'ivRight' and method 'onClickShare'");
    // castView checks the type separately, so a view of the wrong type fails with the field's
    // name.
    target.ivRight = Utils.castView(view, R.id.iv_right2, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.viewMovieList = Utils.findRequiredViewAsType(source, R.id.view_movie_list, "field 'viewMovieList'", RecyclerView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    ExplorerDetailActivity target = this.target;
    // A repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.layoutHeader = null;
    target.viewMovieList = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvDesc = null;

    // Detaching the listener drops its reference to the activity, which it holds through the
    // captured target.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
