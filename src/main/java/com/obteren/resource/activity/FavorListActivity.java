/*
 * Pages through the user's favorite movies, ten per request, into a vertical list with load-more,
 * and removes a movie when a RefreshFavorEvent reports it was unfavorited. onCreate registers with
 * EventBus, binds views, sets the header and load-more listener, attaches an adapter whose list is
 * still null, then loads page 0. Each reply updates isLast and ends the refresh or load-more
 * indicator; the first reply with items replaces movies and later ones append to it. page is
 * advanced before a load-more request and moved back when that request fails, and onDestroy
 * unregisters from EventBus.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.MovieFavorListAdapter;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.SearchMovieResult;
import com.obteren.resource.event.RefreshFavorEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.MyRecyclerView;
import com.obteren.resource.widget.RefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavorListActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.recycleView)
    RefreshRecyclerView recyclerView;

    /**
     * Items asked for per request, sent along with page to favorList.
     */
    private static final int pageSize = 10;
    /**
     * Page index sent to the server; the first request asks for page 0.
     */
    private int page = 0;
    /**
     * Set from every non-null reply; while true, load-more returns without a request.
     */
    private boolean isLast;
    /**
     * True until the first reply; it picks refreshComplete or loadMoreComplete and decides whether
     * items replace or extend movies.
     */
    private boolean isFirstLoad = true;


    private List<HomeMovie> movies;
    private MovieFavorListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_list);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initUI();
        initData();
        getData();
    }

    private void initUI() {
        layoutHeader.setBackground(getResources().getDrawable(R.drawable.bg_my_top));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("我的收藏");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // Pull-to-refresh is off, so page and isFirstLoad are never reset while the screen is
        // open.
        recyclerView.setRefreshable(false);
        recyclerView.setLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLast) {
                    return;
                }

                // page moves before the request; for example, after page 0 has loaded, load-more
                // asks for page 1, and if that fails onFail sets page back to 0.
                page++;
                getData();
            }
        });
    }

    private void initData() {
        // movies is still null here; the adapter receives the real list later through setItems.
        adapter = new MovieFavorListAdapter(this, movies);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        HttpApiServiceProvider.getInstance().provideApiService().favorList(page, pageSize)
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<SearchMovieResult>() {
                    @Override
                    protected void onSuccess(SearchMovieResult searchMovieResult, String msg) {
                        if (searchMovieResult != null) {
                            // A null reply leaves isLast as it was.
                            isLast = searchMovieResult.isLast();
                        }

                        // Ends whichever indicator belongs to the request that just returned,
                        // before the list itself is updated.
                        if (isFirstLoad) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }

                        if (searchMovieResult != null && searchMovieResult.getItems() != null
                                && searchMovieResult.getItems().size() > 0) {
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                movies = searchMovieResult.getItems();
                            } else {
                                // Later pages are appended to the same list object, which is then
                                // passed to the adapter again.
                                movies.addAll(searchMovieResult.getItems());
                            }
                            adapter.setItems(movies);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first reply shows an empty list; an empty later page
                            // changes nothing but the indicator.
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                // nothing has been loaded yet, so the list may not exist
                                if (movies != null) {
                                    movies.clear();
                                } else {
                                    movies = new ArrayList<>();
                                }
                                adapter.setItems(movies);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg, SearchMovieResult searchMovieResult) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // The page that failed is asked for again by the next load-more.
                        if (page > 0) {
                            page--;
                        }
                        if (isFirstLoad) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        // Same rollback as onFail, so the failed page is requested again by the
                        // next load-more.
                        if (page > 0) {
                            page--;
                        }
                        if (isFirstLoad) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread for each posted RefreshFavorEvent while this activity
     * is registered.
     */
    public void onEventMainThread(RefreshFavorEvent event){
        //取消收藏
        if(event.isSuccess){
            ToastManager.showToast("取消收藏成功");
            String vid = event.videoId;
            MyLog.d("TEST---RefreshFavorEvent videoId:"+vid);
            // An empty videoId, or no list loaded yet, still shows the success toast but changes
            // nothing in the list.
            if(!TextUtils.isEmpty(vid) && movies != null){
                HomeMovie homeMovie =null;
                for(HomeMovie movie : movies){
                    // The string id is parsed and compared with each movie's id; for example,
                    // videoId "42" picks the first movie whose id is 42, and only that one is
                    // removed.
                    if(movie.getVideoId() == Long.parseLong(event.videoId)){
                        homeMovie = movie;
                        break;
                    }
                }
                if(homeMovie != null){
                    movies.remove(homeMovie);
                }
                // The adapter is redrawn whether or not a match was found.
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        }else{
            ToastManager.showToast("取消失败");
        }
    }

}
