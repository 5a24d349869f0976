package com.obteren.resource.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.obteren.resource.R;

/**
 * Base of the dialogs that inflate a layout (getLayoutId) and bind it with ButterKnife. isFull
 * gives the window the width set with setWidth; isSetH would also fix its height.
 */
public abstract class FullSceneBaseDialogFragment extends DialogFragment {

    protected boolean isFull;
    protected boolean isSetH;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;

    public abstract int getLayoutId();

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFull && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width,
                    isSetH ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
