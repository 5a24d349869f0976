package com.obteren.resource.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows: a focusable PopupWindow over an activity that closes on a
 * touch outside or Back, holds its inflated content in {@link #view}, and reports each dismissal
 * to a {@link DismissCallbackListener}.
 */
public abstract class AbstractPopupWindow extends PopupWindow {

    /**
     * Told when the popup has been dismissed.
     */
    public interface DismissCallbackListener {
        void dismissCallback();
    }

    protected final Activity activity;

    /**
     * The inflated content; callers look up its child views.
     */
    public View view;

    private int layoutId;
    private DismissCallbackListener dismissCallbackListener;

    public AbstractPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallbackListener != null) {
                    dismissCallbackListener.dismissCallback();
                }
            }
        });
    }

    /**
     * Inflates {@code layoutId} as the content, unless it is already the content.
     */
    protected View inflateContent(int layoutId) {
        if (view == null || this.layoutId != layoutId) {
            view = LayoutInflater.from(activity).inflate(layoutId, null, false);
            this.layoutId = layoutId;
            setContentView(view);
        }
        return view;
    }

    /**
     * The view of the activity the popup is shown over: {@code parentId}, or the window's decor
     * view when the activity has no such view.
     */
    protected View findParent(int parentId) {
        View parent = activity.findViewById(parentId);
        return parent != null ? parent : activity.getWindow().getDecorView();
    }

    protected void setDismissCallbackListener(DismissCallbackListener dismissCallbackListener) {
        this.dismissCallbackListener = dismissCallbackListener;
    }
}
