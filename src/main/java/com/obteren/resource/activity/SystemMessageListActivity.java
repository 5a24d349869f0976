/*
 * Shows a paged list of system messages with load-more but no pull-to-refresh. onCreate binds the
 * views, sets up the header and list, then fetches page 0. Each load-more raises page and fetches
 * again until the server marks a page as last. The shared state page, isFirstLoad, isLast and
 * beans decides whether a reply replaces or extends the list and which loading indicator to stop.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.SystemMessageAdapter;
import com.obteren.resource.bean.SystemMessageBean;
import com.obteren.resource.bean.SystemMessageResult;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.MyRecyclerView;
import com.obteren.resource.widget.RefreshRecyclerView;
import com.obteren.resource.widget.SpacesItemBottomDecoration;

import java.util.List;

public class SystemMessageListActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.view_message_list)
    RefreshRecyclerView recyclerView;
    /**
     * Null until the first page with items arrives. That page's list becomes beans, and later
     * pages are added to it.
     */
    private List<SystemMessageBean> beans;
    private SystemMessageAdapter adapter;
    /**
     * Stays true until the first successful reply. It chooses refreshComplete over
     * loadMoreComplete.
     */
    private boolean isFirstLoad = true;//是否首次加载
    private int coinTotalCount = 0;
    /**
     * Zero-based index of the page to request.
     */
    private int page = 0;
    private static final int pageSize = 20;
    /**
     * Set from each successful reply; once true, load-more requests are ignored.
     */
    private boolean isLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list);
        ButterKnife.bind(this);
        initUI();
        initData();
        getData();
    }

    private void initUI(){
        layoutHeader.setBackground(getResources().getDrawable(
                R.drawable.bg_header_new));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("系统消息");
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        recyclerView.setRefreshable(false);
        recyclerView.setLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops at the last page, so no request goes out past the end.
                if (isLast){
                    return;
                }
                // Raised before the request. The failure handlers lower it again.
                page = page + 1;
                getData();
            }
        });
    }

    private void initData() {
        // beans is still null here. Items reach the adapter later through setItems.
        adapter = new SystemMessageAdapter(this, beans);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A 10 dp gap below each item, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new SpacesItemBottomDecoration(DisplayUtil.dip2px(this, 10)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        HttpApiServiceProvider.getInstance().provideApiService().messageList(page,pageSize)
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<SystemMessageResult>() {
                    @Override
                    protected void onSuccess(SystemMessageResult data, String msg) {
                        // A null reply counts as not last, so load-more stays possible.
                        isLast = data != null && data.isLast();
                        // isFirstLoad is checked here, before it may change below, to pick which
                        // indicator to stop.
                        if (isFirstLoad) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        // For example, a first reply with 20 items makes beans those 20. A next
                        // reply with 5 appends to them, giving 25, and the adapter redraws them
                        // all.
                        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                beans = data.getItems();
                            } else {
                                beans.addAll(data.getItems());
                            }
                            adapter.setItems(beans);
                            adapter.notifyDataSetChanged();
                        } else if (isFirstLoad) {
                            isFirstLoad = false;
                            if(beans!=null){
                                beans.clear();
                                adapter.setItems(beans);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, SystemMessageResult data) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // The page that failed is asked for again by the next load-more.
                        if (page > 0) {
                            page = page - 1;
                        }
                        if (isFirstLoad) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onException(Throwable error) {
                        error.printStackTrace();
                        // Same page rollback and indicator handling as onFail, but without a
                        // toast.
                        dismissLoadingDialog();
                        if (page > 0) {
                            page = page - 1;
                        }
                        if (isFirstLoad) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }
                });

    }
}
