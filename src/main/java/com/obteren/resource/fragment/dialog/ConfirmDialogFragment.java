/*
 * Shows a two-button confirm dialog where OK closes it and then calls the optional
 * OnOKClickListener, and Cancel only closes it. The listener lives in a plain field, not in the
 * arguments, so it has to be set on the instance before the user clicks.
 */
package com.obteren.resource.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import com.obteren.resource.R;

public class ConfirmDialogFragment extends BaseDialogFragment {

    private OnOKClickListener listener;

    @Override
    protected Builder build(final Builder builder) {
        View view = builder.getInflater().inflate(R.layout.dialog_confirm, null);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvOk.setVisibility(View.VISIBLE);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback runs; when no listener is set, OK
                // behaves exactly like Cancel.
                dismissAllowingStateLoss();
                if(listener!=null){
                    listener.onOkClick();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        builder.setView(view);
        return builder;
    }
    public void setOnOKClickListener(OnOKClickListener l){
        this.listener=l;
    }

    public interface OnOKClickListener{
         void onOkClick();
    }

}
