/*
 * Shows a scrolling list of notices fetched from the API. onCreate inflates the layout, binds the
 * views, styles the header and sets its back arrow to close the screen, builds the adapter and
 * list, and then starts the request. On success the adapter is given the returned items and
 * redrawn. On failure the loading dialog is closed, a toast is shown, and the list's progress
 * indicator is stopped.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.SystemNoticeAdapter;
import com.obteren.resource.bean.HomeIndexNotice;
import com.obteren.resource.bean.HomeIndexNoticeResult;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.RefreshRecyclerView;
import com.obteren.resource.widget.SpacesItemBottomDecoration;

import java.util.List;

/**
 * @describe 系统通知
 */
public class SystemNoticeListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    /**
     * Only read in onFail to choose which indicator to stop, and nothing shown sets it to false,
     * so a failure always ends the refresh indicator.
     */
    private boolean isFirstLoad = true;
    @BindView(R.id.view_message_list)
    RefreshRecyclerView recyclerView;

    private SystemNoticeAdapter adapter;
    /**
     * Static, so the list is shared by every instance of this activity: a new instance's adapter
     * is constructed with whatever list the last successful request stored.
     */
    private static List<HomeIndexNotice> beans;

    private int coinTotalCount = 0;
    private static final int pageSize = 20;
    private int page = 0;
    private boolean isLast; // 是否是列表最后一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice_list);
        // Must follow setContentView, because binding looks the views up in the inflated layout,
        // and initUI uses the bound fields straight away.
        ButterKnife.bind(this);
        initUI();
        initData();
        // initData must run first, because the success callback calls setItems on the adapter it
        // creates.
        getData();
    }

    private void initUI() {
        layoutHeader.setBackground(getResources().getDrawable(R.drawable.bg_header_new));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("通知");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // Pull-to-refresh is turned off, so the list is loaded only once, from onCreate.
        recyclerView.setRefreshable(false);

    }


    private void initData() {
        adapter = new SystemNoticeAdapter(this, beans);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SystemNoticeListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Converts 10 dp to pixels for this screen's density and uses it as the gap below each
        // row.
        recyclerView.addItemDecoration(new SpacesItemBottomDecoration(DisplayUtil.dip2px(this, 10.0F)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    private void getData() {
        HttpApiServiceProvider.getInstance().provideApiService().homeNotice()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<HomeIndexNoticeResult>() {

                    @Override
                    protected void onSuccess(HomeIndexNoticeResult result, String message) {
                        // Replaces the shared static list with the response's items;
                        // notifyDataSetChanged then makes the RecyclerView rebind every visible
                        // row.
                        beans = result.getItems();
                        adapter.setItems(beans);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(int code, String failMsg, HomeIndexNoticeResult result) {
                        // A failure reported by the server shows the server's own message.
                        dismissLoadingDialog();
                        showToast(failMsg);
                        if (isFirstLoad) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onException(Throwable e) {
                        // Thrown errors show a fixed localized message instead; this path does not
                        // stop the list's refresh or load-more indicator.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.request_failed));
                    }
                });
    }

}
