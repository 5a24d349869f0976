package com.obteren.resource.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

/**
 * Wires the album, camera and cancel views of SelectPhotoMenuFragment to its click methods. All
 * three ids must exist in the layout.
 */
public class SelectPhotoMenuFragment_ViewBinding implements Unbinder {
  private SelectPhotoMenuFragment target;

  private View view7f0801eb;

  private View view7f0801ef;

  private View view7f0801f0;

  public SelectPhotoMenuFragment_ViewBinding(final SelectPhotoMenuFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'onClickAlbum'");
    view7f0801eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onClickCamera'");
    view7f0801ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    view7f0801f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPhotoMenuFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are cleared so the views no longer reference the fragment.
    view7f0801eb.setOnClickListener(null);
    view7f0801eb = null;
    view7f0801ef.setOnClickListener(null);
    view7f0801ef = null;
    view7f0801f0.setOnClickListener(null);
    view7f0801f0 = null;
  }
}
