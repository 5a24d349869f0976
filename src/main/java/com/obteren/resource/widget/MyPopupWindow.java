package com.obteren.resource.widget;

import android.app.Activity;
import android.view.Gravity;

/**
 * A side panel popup: a layout shown against the right edge of the activity window, e.g. the
 * player's share, episode and speed panels.
 */
public class MyPopupWindow extends AbstractPopupWindow {

    /**
     * Told once the panel is on screen.
     */
    public interface CallbackListener {
        void callback();
    }

    public MyPopupWindow(Activity activity) {
        super(activity);
    }

    /**
     * Inflates {@code layoutId} into {@link #view} and shows it at the right edge.
     *
     * @param layoutId        the panel layout
     * @param parentId        a view of the activity's layout the popup is shown over
     * @param width           panel width in pixels
     * @param height          panel height in pixels
     * @param animationStyle  a window animation style resource, or 0 for none
     * @param callback        told once the panel is shown; may be null
     * @param dismissCallback told when the panel is dismissed; may be null
     */
    public void inflaterLayoutRight(int layoutId, int parentId, int width, int height, int animationStyle,
                                    CallbackListener callback, DismissCallbackListener dismissCallback) {
        inflateContent(layoutId);
        showRight(layoutId, parentId, width, height, animationStyle, callback, dismissCallback);
    }

    /**
     * Shows the panel again at the right edge, keeping the content (and its state) from
     * {@link #inflaterLayoutRight}; the arguments mean the same.
     */
    public void showRight(int layoutId, int parentId, int width, int height, int animationStyle,
                          CallbackListener callback, DismissCallbackListener dismissCallback) {
        inflateContent(layoutId);
        setDismissCallbackListener(dismissCallback);
        setWidth(width);
        setHeight(height);
        setAnimationStyle(animationStyle);
        if (!isShowing()) {
            showAtLocation(findParent(parentId), Gravity.END | Gravity.TOP, 0, 0);
        }
        if (callback != null) {
            callback.callback();
        }
    }
}
