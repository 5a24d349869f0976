/*
 * Wires three views in a SelectPhotoMenuFragment's layout to its album, camera and cancel handlers
 * through debounced click listeners. It keeps each view so unbind can detach it, and it assigns no
 * fragment fields. Calling unbind a second time throws.
 */
package com.obteren.resource.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;

public class SelectPhotoMenuFragment_ViewBinding implements Unbinder {
  private SelectPhotoMenuFragment target;

  private View tvAlbumView;

  private View tvCameraView;

  private View tvCancelView;

  public SelectPhotoMenuFragment_ViewBinding(final SelectPhotoMenuFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the handler in the error raised when tv_album is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'onClickAlbum'");
    tvAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onClickCamera'");
    tvCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    tvCancelView = view;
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
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops the views from calling the fragment after unbind.
    tvAlbumView.setOnClickListener(null);
    tvAlbumView = null;
    tvCameraView.setOnClickListener(null);
    tvCameraView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
