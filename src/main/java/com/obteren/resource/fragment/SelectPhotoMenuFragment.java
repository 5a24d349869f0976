package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.event.UploadAlbumEvent;
import com.obteren.resource.event.UploadCameraEvent;

import de.greenrobot.event.EventBus;

/**
 * Bottom sheet asking where a new avatar comes from: the album (UploadAlbumEvent) or the camera
 * (UploadCameraEvent). The screen that shows it takes the picture on the event.
 */
public class SelectPhotoMenuFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_photo_menu, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_album)
    void onClickAlbum() {
        dismissAllowingStateLoss();
        EventBus.getDefault().post(new UploadAlbumEvent());
    }

    @OnClick(R.id.tv_camera)
    void onClickCamera() {
        dismissAllowingStateLoss();
        EventBus.getDefault().post(new UploadCameraEvent());
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel() {
        dismissAllowingStateLoss();
    }
}
