/*
 * Base activity that gives subclasses a toast helper, optional back-button wiring and one tagged
 * progress dialog. Every loading-dialog method finds the dialog by the same tag. Showing a dialog
 * first removes any fragment already under that tag, in the same transaction, while dismissing and
 * the visibility query look it up the same way.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obteren.resource.R;
import com.obteren.resource.fragment.ProgressDialogFragment;

public class BaseActivity extends FragmentActivity {

    /**
     * The only key used to add, find and dismiss the progress dialog; a fragment added elsewhere
     * under this tag would be treated as the dialog.
     */
    private static final String LOADING_DIALOG_TAG = "progress_dialog";
    public static final int LOADING_TIME_OUT = 10000;
    /**
     * Timeout passed by the overloads that take no timeout: Integer.MAX_VALUE ms, about 24.8 days.
     */
    public static final int LOADING_MAX_TIME_OUT = Integer.MAX_VALUE;

    protected ImageView ivBaseLeft;
    protected TextView tvBaseLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Protected, so subclasses can override it to change what both header back views do.
     */
    protected void onClickBack() {
        finish();
    }

    /**
     * Must run after setContentView. findViewById returns null when the layout lacks a view, so
     * each view is wired only if it exists.
     */
    protected void initBaseUI() {
        ivBaseLeft = findViewById(R.id.iv_left);
        tvBaseLeft = findViewById(R.id.tv_left);
        if (ivBaseLeft != null) {
            ivBaseLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBack();
                }
            });
        }
        if (tvBaseLeft != null) {
            tvBaseLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBack();
                }
            });
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog(LOADING_MAX_TIME_OUT);
    }

    public void showLoadingDialog(String loadingText) {
        showLoadingDialog(LOADING_MAX_TIME_OUT, loadingText);
    }

    /**
     * With no previous dialog, the transaction only adds the new one; otherwise the same commit
     * removes the old dialog and adds the new one.
     */
    public void showLoadingDialog(int timeoutInMilliseconds) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(LOADING_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }

        // show() commits the transaction, so the previous dialog is removed too
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(timeoutInMilliseconds);
        progressDialog.show(ft, LOADING_DIALOG_TAG);
    }

    public void showLoadingDialog(int timeoutInMilliseconds, String loadingText) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(LOADING_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }

        // show() commits the transaction, so the previous dialog is removed too
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(timeoutInMilliseconds, loadingText);
        progressDialog.show(ft, LOADING_DIALOG_TAG);
    }

    /**
     * dismissAllowingStateLoss does not throw when called after the state has been saved. The cast
     * expects the fragment under the tag to be a DialogFragment.
     */
    public void dismissLoadingDialog() {
        DialogFragment progressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(LOADING_DIALOG_TAG);
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Checks only that some fragment is registered under the tag, not whether it is on screen.
     */
    public boolean isShowLoadingDialog() {
        if (getSupportFragmentManager().findFragmentByTag(LOADING_DIALOG_TAG) != null) {
            return true;
        }
        return false;
    }
}
