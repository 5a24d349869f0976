/*
 * Shows the server's task list in a vertical RecyclerView. missions is one list shared with
 * MissionCenterAdapter: initUI hands it to the adapter, and getData replaces its contents in place
 * when taskList answers, then notifies the adapter. initUI runs first because the callback uses
 * adapter. A failed request shows the server's message; an exception is only printed and the list
 * stays as it was.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.adapter.MissionCenterAdapter;
import com.obteren.resource.bean.MissionBean;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The mission centre: the server's tasks and the coins each gives.
 */
public class MissionCenterActivity extends BaseActivity {

    /**
     * The list is final and never replaced, because the adapter keeps this same reference; its
     * contents change only through clear and addAll.
     */
    private final List<MissionBean> missions = new ArrayList<>();
    private MissionCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_center);
        initUI();
        getData();
    }

    private void initUI() {
        ImageView ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.view_mission_list);
        adapter = new MissionCenterAdapter(this, missions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        HttpApiServiceProvider.getInstance().provideApiService().taskList()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<MissionBean>>() {
                    @Override
                    protected void onSuccess(List<MissionBean> list, String msg) {
                        // Cleared first so a reload replaces the old tasks rather than adding to
                        // them; a null list leaves the screen empty.
                        missions.clear();
                        if (list != null) {
                            missions.addAll(list);
                        }
                        // A whole-list refresh, since the new list may differ in length and order.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(int code, String msg, List<MissionBean> list) {
                        // The previous list, possibly empty, stays on screen.
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }
}
