/*
 * Shows an upgrade prompt built from an UpgradeData passed under the "data" argument. Its
 * description becomes the tip text, its force flag decides which buttons appear, and OK opens its
 * URL with an ACTION_VIEW intent. Cancel dismisses the dialog; OK does not, so the dialog stays
 * open after the link is launched.
 */
package com.obteren.resource.fragment.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.obteren.resource.R;
import com.obteren.resource.bean.UpgradeData;

public class UpgradeDialogFragment extends BaseDialogFragment {

    @Override
    protected Builder build(Builder builder) {
        View view = builder.getInflater().inflate(R.layout.dialog_upgrade, null);
        final TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        final UpgradeData upgradeData = (UpgradeData) getArguments().getSerializable("data");
        if (upgradeData != null) {
            tvTip.setText(upgradeData.getDesc());
            // 强制更新
            if (upgradeData.getForce() == 1) {
                // A force value of 1 hides Cancel with INVISIBLE, which keeps its space in the
                // layout, so only OK can be pressed.
                tvCancel.setVisibility(View.INVISIBLE);
                tvOk.setVisibility(View.VISIBLE);
            } else if (upgradeData.getForce() == 0) {
                tvCancel.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.VISIBLE);
            }
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without data there is no address to open.
                if (upgradeData == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(upgradeData.getUrl()));
                getActivity().startActivity(intent);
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
}
