/*
 * Shows the signed-in user's coin balance and a paged list of coin records. onCreate builds the
 * list and fires two independent requests: one for the balance, which fills the count text, and
 * one for the first page of records. Scrolling to the end asks for the next page until the server
 * marks a page as last. Each page's items are appended to records, so earlier pages stay on
 * screen. Pull-to-refresh is turned off, so page only grows and records are never cleared.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obteren.resource.R;
import com.obteren.resource.adapter.ObterenCoinAdapter;
import com.obteren.resource.bean.CoinBalance;
import com.obteren.resource.bean.CoinList;
import com.obteren.resource.bean.CoinListResult;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.MyRecyclerView;
import com.obteren.resource.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coin balance and coin records (20 a page, more on scroll), listed with
 * ObterenCoinAdapter.
 */
public class ObterenCoinActivity extends BaseActivity {

    /**
     * Records asked for per request. page counts from 0, so the first request asks for page 0.
     */
    private static final int pageSize = 20;
    private int page = 0;
    /**
     * Set from each successful page. Once it is true, load-more asks for nothing more. A failed
     * request leaves it unchanged.
     */
    private boolean isLast;

    private TextView tvCoinCount;
    private RefreshRecyclerView recyclerView;
    /**
     * Every page's items are appended here in arrival order, and nothing removes them.
     */
    private final List<CoinList> records = new ArrayList<>();
    private ObterenCoinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obteren_coin);
        initUI();
        getBalance();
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
        tvCoinCount = findViewById(R.id.tv_coincount);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setRefreshable(false);
        recyclerView.setLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the last page has arrived, no request is sent and page is not advanced.
                if (isLast) {
                    return;
                }
                // page is advanced first because getData reads it when it builds the request.
                page++;
                getData();
            }
        });
        adapter = new ObterenCoinAdapter(this, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void getBalance() {
        HttpApiServiceProvider.getInstance().provideApiService().coinBalance()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<CoinBalance>() {
                    @Override
                    protected void onSuccess(CoinBalance bean, String msg) {
                        // A null body leaves the count text as the layout set it.
                        if (bean != null) {
                            tvCoinCount.setText(String.valueOf(bean.getCoin()));
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, CoinBalance bean) {
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void getData() {
        HttpApiServiceProvider.getInstance().provideApiService().coinList(page, pageSize)
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<CoinListResult>() {
                    @Override
                    protected void onSuccess(CoinListResult data, String msg) {
                        // Called in every outcome of the request, including failure and exception,
                        // to end the list's load-more state.
                        recyclerView.loadMoreComplete();
                        // A null body counts as the last page and stops further paging. For
                        // example, if page 3 comes back with isLast true, no request for page 4 is
                        // ever made.
                        isLast = data == null || data.isLast();
                        // If items are null the list is left as it is. Otherwise the whole adapter
                        // is refreshed, not just the appended range.
                        if (data != null && data.getItems() != null) {
                            records.addAll(data.getItems());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, CoinListResult data) {
                        recyclerView.loadMoreComplete();
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        recyclerView.loadMoreComplete();
                    }
                });
    }
}
