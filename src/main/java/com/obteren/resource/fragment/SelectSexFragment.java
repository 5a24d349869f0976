/*
 * Inflates a three-choice sheet whose clicks ButterKnife binds to the annotated methods. Each of
 * the two choices closes the sheet and posts its own event, and cancel only closes it.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obteren.resource.R;
import com.obteren.resource.event.SexManEvent;
import com.obteren.resource.event.SexWomanEvent;

import de.greenrobot.event.EventBus;

/**
 * Bottom sheet for choosing the user's sex; the choice is posted as SexManEvent or SexWomanEvent.
 */
public class SelectSexFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_sex, container, false);
        // Binding here connects the @OnClick methods to tv_man, tv_woman and tv_cancel in the view
        // just inflated.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_man)
    void onClickMan() {
        // dismissAllowingStateLoss does not throw if state was already saved, and the event is
        // posted right after the dismiss request.
        dismissAllowingStateLoss();
        EventBus.getDefault().post(new SexManEvent());
    }

    @OnClick(R.id.tv_woman)
    void onClickWoman() {
        dismissAllowingStateLoss();
        EventBus.getDefault().post(new SexWomanEvent());
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel() {
        dismissAllowingStateLoss();
    }
}
