/*
 * Toast and loading-dialog helpers that reach the host activity and do nothing when there is none
 * or, for the dialog, when the host is not a BaseActivity.
 */
package com.obteren.resource.fragment;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obteren.resource.activity.BaseActivity;

/**
 * Fragment counterpart of BaseActivity: toasts, and the loading dialog of the hosting screen.
 */
public class BaseFragment extends Fragment {

    public void showToast(String message) {
        // getActivity is null after detach, e.g. when a late network callback calls this.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
