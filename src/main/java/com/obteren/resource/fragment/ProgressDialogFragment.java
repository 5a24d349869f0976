/*
 * Shows a loading dialog that the user cannot cancel. The dialog can carry a tip text, hide the
 * system bars, swallow the back key and dismiss itself after a timeout, all read from the argument
 * bundle that a newInstance factory fills. onCreateDialog reads timeout, tips and fullscreen and
 * builds a LoadingDialog, and onActivityCreated reads back and installs the key listener. onStart
 * arms a java.util.Timer whose task posts to the handler, which dismisses the fragment; onStop
 * cancels that timer. onDestroy drops pending messages and fires the dismiss listener once.
 */
package com.obteren.resource.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obteren.resource.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * 设置dismiss回调函数
     * @param dismissListener
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called at most once, from onDestroy, then cleared; when it is null nobody is notified.
     */
    private DismissListener dismissListener;

    public interface DismissListener {

        /**
         * dismiss Callback
         */
        void dismissCallBack();
    }

    /**
     * Delay in milliseconds passed to Timer.schedule; 0, which is also what getInt returns when
     * the bundle lacks "timeout", disables auto-dismissal.
     */
    private long timeOut = 0;
    /**
     * Non-null only between onStart and onStop while a timeout is armed.
     */
    private Timer timer = null;
    /**
     * When true, the key listener consumes the back key.
     */
    private boolean back;
    private boolean fullscreen;

    /**
     * Bound to the looper of the thread that constructs the fragment, and any message it receives
     * dismisses the dialog. The activity check skips dismissing against a finishing activity, and
     * dismissAllowingStateLoss lets the dismissal run even after state was saved.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * 带timeout的加载窗
     *
     * @param timeout
     * @return
     */
    public static ProgressDialogFragment newInstance(int timeout) {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("timeout", timeout);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * 带timeout +文字内容的加载窗
     *
     * @param timeout
     * @return
     */
    public static ProgressDialogFragment newInstance(int timeout, String tips) {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("timeout", timeout);
        args.putString("tips", tips);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * @param timeout
     * @param fullscreen 是否全屏
     * @return
     */
    public static ProgressDialogFragment newInstance(int timeout, boolean fullscreen) {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("timeout", timeout);
        args.putBoolean("fullscreen", fullscreen);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to come from a newInstance
        // factory; missing keys fall back to 0, null and false.
        timeOut = getArguments().getInt("timeout");
        String tips = getArguments().getString("tips");
        boolean fullscreen = getArguments().getBoolean("fullscreen");
        this.fullscreen = fullscreen;
        LoadingDialog loadingDialog = new LoadingDialog(getActivity(), fullscreen);
        if (!TextUtils.isEmpty(tips)) {
            loadingDialog.setTips(tips);
        }
        return loadingDialog;
    }

    static class LoadingDialog extends Dialog implements View.OnClickListener {
        public LoadingDialog(Context context, boolean fullScreen) {
            super(context, R.style.dialog_loading);
            // Transparent window background so only the inflated layout_loading content is
            // visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if(fullScreen) {
                hideSystemUi(getWindow().getDecorView());
            }
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
            setContentView(view);
            // Neither an outside touch nor the back key cancels the dialog itself, so it goes away
            // only through the timeout or code.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        void setTips(String tips) {
            // Expects layout_loading to contain a TextView with id tips; an empty tips string
            // hides the view instead of leaving a blank line.
            TextView tv = findViewById(R.id.tips);
            if (!TextUtils.isEmpty(tips)) {
                tv.setText(tips);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * 带文字、可拦截返回键的加载窗
     *
     * @param tips
     * @param back 为 true 时拦截返回键
     * @return
     */
    public static ProgressDialogFragment newInstance(String tips, boolean back) {
        // No timeout is stored, so timeOut reads 0 and this dialog stays until it is dismissed in
        // code.
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("tips", tips);
        args.putBoolean("back", back);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Timer runs its task on its own background thread, so the task only posts a message and
        // the handler does the UI work. For example, newInstance(5000) dismisses about five
        // seconds after onStart.
        if (timeOut != 0) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            timer.schedule(task, timeOut);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling here means a stop/start cycle restarts the full timeout from onStart rather
        // than resuming the time left.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removing queued messages keeps a late timeout message from dismissing a destroyed
        // fragment; the listener is nulled so it fires only once.
        handler.removeCallbacksAndMessages(null);
        if (dismissListener != null) {
            dismissListener.dismissCallBack();
            dismissListener = null;
        }
        super.onDestroy();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog built in onCreateDialog already exists here, so getDialog() can take the key
        // listener.
        back = getArguments().getBoolean("back", false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks the back event handled. Returning false lets other keys,
                // and the back key when back is false, reach the dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return back;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with a plain commit. commit throws IllegalStateException once the
        // activity has saved its state; that case is only logged, so the dialog is simply not
        // shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction() ;
            transaction.add(this, tag) ;
            transaction.commit() ;
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }



    public static void hideSystemUi(View view) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat on, so older versions get the
        // hiding flags without it, plus LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
    }
}
