/*
 * Single-method callback that notifies a listener when a dialog has closed.
 */
package com.obteren.resource.fragment.dialog;

public interface OnDialogDismissListener {
    /**
     * 弹窗消失回调
     */
    void dialogDismiss();
}
