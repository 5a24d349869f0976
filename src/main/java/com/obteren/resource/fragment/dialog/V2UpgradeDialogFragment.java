/*
 * Upgrade dialog laid out from dialog_upgrade_new, with its views bound by the generated
 * ViewBinding class. newInstance stores an UpgradeData under "data"; onViewCreated reads it back,
 * and setData shows the version and fills a RecyclerView through UpgradeTextAdapter with at most
 * one description line. The OK button opens the data's URL with an ACTION_VIEW intent, and the
 * close icon dismisses the dialog.
 */
package com.obteren.resource.fragment.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obteren.resource.R;
import com.obteren.resource.adapter.UpgradeTextAdapter;
import com.obteren.resource.bean.UpgradeData;
import com.obteren.resource.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class V2UpgradeDialogFragment extends FullSceneBaseDialogFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    private UpgradeData upgradeData;

    public static V2UpgradeDialogFragment newInstance(UpgradeData upgradeData) {
        V2UpgradeDialogFragment dialog = new V2UpgradeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", upgradeData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        // getLayoutId sets the base-class flags and the width before returning the layout; the
        // width is four fifths of the screen, so a 1080 px screen gives 864.
        isFull = true;
        isSetH = false;
        setWidth((int) (DisplayUtil.getScreenWidth(getActivity()) * 4 / 5f));
        return R.layout.dialog_upgrade_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            upgradeData = (UpgradeData) bundle.getSerializable("data");
        }
        // setData runs even when there are no arguments; in that case the version keeps its layout
        // text and the list is empty.
        setData();
    }

    private void setData() {
        if (upgradeData != null) {
            tvVersion.setText("v" + upgradeData.getVersion());
        }
        // The list holds the description as its single item, or nothing when the description is
        // null or empty.
        List<String> datas = new ArrayList<>();
        if (upgradeData != null && !TextUtils.isEmpty(upgradeData.getDesc())) {
            datas.add(upgradeData.getDesc());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        UpgradeTextAdapter adapter = new UpgradeTextAdapter(getActivity(), datas);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_ok)
    void onClickUpgrade(View view) {
        // Without data there is no address to open.
        if (upgradeData == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(upgradeData.getUrl()));
        // The dialog is not dismissed after launching the link, so it is still showing when the
        // user returns.
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.iv_close)
    void onClickDismiss(View view) {
        dismissAllowingStateLoss();
    }
}
