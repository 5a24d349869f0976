/*
 * Builds the explore feed as one scrolling list, filled in a fixed order by a chain of requests.
 * initUI registers a view binder for each item class, adds the header, then starts getBanners.
 * Each request's callback starts the next one (banners, albums, ad, first movie page), whether it
 * succeeded, failed or threw, so one broken section never blocks the later ones. Pull-to-refresh
 * rebuilds the list from the cached header, banner, topic and ad objects plus a fresh first movie
 * page. Load-more appends further pages until the server reports the last page.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.MainIndexExploreAdItemViewBinder;
import com.obteren.resource.adapter.newviewholder.ExploreAlbumtemViewBinder;
import com.obteren.resource.adapter.newviewholder.ExploreBannerItemViewBinder;
import com.obteren.resource.adapter.newviewholder.ExploreHeaderItemViewBinder;
import com.obteren.resource.adapter.newviewholder.ExploreTopicItemViewBinder;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.bean.ExploreHeader;
import com.obteren.resource.bean.ExploreResult;
import com.obteren.resource.bean.ExploreTopic;
import com.obteren.resource.bean.ExploreTopicResult;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.bean.HomeBannerResult;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.httprequest.HttpRequestCallBack;
import com.obteren.resource.httprequest.MovieApiServiceProvider;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.MyRecyclerView;
import com.obteren.resource.widget.RefreshRecyclerView;
import com.obteren.resource.widget.multitype.Items;
import com.obteren.resource.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */

public class MainExploreFragment extends BaseFragment {

    @BindView(R.id.rv_movie)
    RefreshRecyclerView rvMovie;
    private View view;
    private MultiTypeAdapter adapter;
    private Items items;

    private ExploreHeader exploreHeader;
    private List<HomeBannerResult> recommendDatas = new ArrayList<>();
    private List<HomeBanner> banners = new ArrayList<>();
    private List<HomeMovieAlbum> albums = new ArrayList<>();
    /**
     * Kept after the first load so that refreshMovies can put the section back without asking for
     * it again; it stays null if the list came back empty or the request failed.
     */
    private ExploreTopicResult topicResult;
    private Ad ad;
    private HomeBannerResult bannerResult;
    private boolean isUserVisiable = false;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Paging state shared by load-more and refresh: page is the zero-based page index sent to the
     * server, and isLast stops load-more once the server says no more pages follow.
     */
    private static final int pageSize=5;
    private int page=0;
    private boolean isLast=false;

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static MainExploreFragment newInstance() {
        MainExploreFragment fragment = new MainExploreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so binding, initUI and the whole request chain run only
        // once per fragment instance, even if the view is asked for again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_explore, null, false);
            ButterKnife.bind(this, view);
            initUI();
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisiable = isVisibleToUser;
        MyLog.d("==xxx==Fragment===setUserVisibleHint===" + isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set to false on the first pull-to-refresh.
     */
    private boolean isFirstLoad = true;

    private void initUI() {
        rvMovie.getRefreshFrame().disableWhenHorizontalMove(true);
        adapter = new MultiTypeAdapter();
        // A span count of 1 gives a single-column list.
        GridLayoutManager moviePortraitLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvMovie.setLayoutManager(moviePortraitLayoutManager);
        rvMovie.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging restarts at page 0 so that the next load-more asks for page 1 after the
                // refreshed first page.
                isFirstLoad = false;
                page=0;
                refreshMovies();
            }
        });
        rvMovie.setLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the last page has arrived, the spinner is stopped without a request and
                // page is not advanced.
                if(isLast){
                    rvMovie.loadMoreComplete();
                    return;
                }
                // Example: after the first page (page 0), two load-mores request page 1 and then
                // page 2, each with pageSize 5.
                page++;
                getMovies();
            }
        });

        // Each object in items is drawn by the binder registered for its class, so only these five
        // classes can be placed in the list.
        adapter.register(ExploreHeader.class, new ExploreHeaderItemViewBinder());
        adapter.register(ExploreTopicResult.class, new ExploreTopicItemViewBinder());
        adapter.register(HomeBannerResult.class, new ExploreBannerItemViewBinder());
        adapter.register(Ad.class, new MainIndexExploreAdItemViewBinder());
        adapter.register(HomeMovieAlbum.class, new ExploreAlbumtemViewBinder());
        items = new Items();
        adapter.setItems(items);
        rvMovie.setAdapter(adapter);
        // The header goes in first, before any request, so it is always the top row.
        initHeaderData();
        getBanners();
    }

    /**
     * Creates the header item and keeps it in exploreHeader, because a refresh clears items and
     * adds this same object back.
     */
    private void initHeaderData() {
        exploreHeader = new ExploreHeader();
        items.add(exploreHeader);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    //获取发现的Banner
    private void getBanners(){
        HttpApiServiceProvider.getInstance().provideApiService().exploreBanner("obteren001")
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<HomeBanner>>() {
                    @Override
                    protected void onSuccess(List<HomeBanner> data, String msg) {
                        // A null or empty banner list adds no section.
                        if(data!=null&&data.size()>0){
                            bannerResult=new HomeBannerResult();
                            bannerResult.setBanners(data);
                            items.add(bannerResult);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Called on every outcome so the album step always follows, keeping the
                        // rows in header, banner, topic, ad, movie order.
                        getMovieAlbum();
                    }

                    @Override
                    protected void onFail(int errCode, String errMsg, List<HomeBanner> data) {
                        showToast(errMsg);
                        getMovieAlbum();
                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        throwable.printStackTrace();
                        getMovieAlbum();
                    }
                });
    }

    //获取电影专辑列表
    private void  getMovieAlbum(){
        HttpApiServiceProvider.getInstance().provideApiService().exploreAlbumList()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<ExploreTopic>>() {
                    @Override
                    protected void onSuccess(List<ExploreTopic> data, String msg) {
                        // A null or empty list adds no topic section.
                        if(data!=null&&data.size()>0){
                            topicResult=new ExploreTopicResult();
                            topicResult.setTopics(data);
                            items.add(topicResult);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The ad step follows on every outcome, as with the banners.
                        getAd();
                    }

                    @Override
                    protected void onFail(int errCode, String errMsg, List<ExploreTopic> data) {
                        showToast(errMsg);
                        getAd();
                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        throwable.printStackTrace();
                        getAd();
                    }
                });
    }

    //获取发现广告
    private void getAd(){
        HttpApiServiceProvider.getInstance().provideApiService()
                .adBanner("explore","2.1.5","android").compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<Ad>>() {
                    @Override
                    protected void onSuccess(List<Ad> list, String msg) {
                        // Only the first ad in the list is shown, and only if it is not null.
                        if(list!=null&&list.size()>0&&list.get(0)!=null){
                            ad=list.get(0);
                            items.add(ad);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        getMovies();
                    }

                    @Override
                    protected void onFail(int errCode, String errMsg, List<Ad> data) {
                        // Ad failures show no toast; the movies still load.
                        getMovies();
                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        getMovies();
                    }
                });
    }

    /**
     * Asks for the page in page with pageSize items and appends the results after everything
     * already in items.
     */
    private void getMovies(){
        MovieApiServiceProvider.getInstance().exploreMovie(getActivity(), "2.1.5", "android",
                "obteren001", String.valueOf(page), String.valueOf(pageSize), new HttpRequestCallBack<ExploreResult>() {
            @Override
            public void onFailure(int code, String msg) {
                rvMovie.loadMoreComplete();
                showToast(msg);
            }

            @Override
            public void onSuccess(ExploreResult result, String msg) {
                // isLast is updated even when the page holds no items, so an empty last page still
                // stops further load-more.
                if(result!=null){
                    isLast=result.isLast();
                }
                // Stopped before the empty check, so the load-more spinner ends on an empty answer
                // too.
                rvMovie.loadMoreComplete();
                if(result==null||result.getItems()==null||result.getItems().size()<=0){
                    return;
                }
                items.addAll(result.getItems());
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(Exception e) {
                rvMovie.loadMoreComplete();
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns without change while items is empty; otherwise sets the list on the adapter again,
     * reattaches it and redraws.
     */
    private void setData(){
        if(items.size()==0){
            return;
        }
        adapter.setItems(items);
        rvMovie.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void refreshMovies(){
        // Always asks for page 0, the page that onRefresh has just reset page to.
        HttpApiServiceProvider.getInstance().provideApiService().exploreMovieNew("obteren001","0",
                String.valueOf(pageSize))
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<ExploreResult>() {
                    @Override
                    protected void onSuccess(ExploreResult result, String msg) {
                        if(result!=null){
                            isLast=result.isLast();
                        }
                        // Ends the refresh animation before the list is rebuilt; the fail and
                        // exception paths also end it.
                        rvMovie.refreshComplete();
                        // The list is rebuilt in the same order as the initial chain, without the
                        // sections that did not load. The new first page replaces all movies
                        // loaded so far.
                        items.clear();
                        items.add(exploreHeader);
                        if(bannerResult!=null){
                            items.add(bannerResult);
                        }
                        if(topicResult!=null){
                            items.add(topicResult);
                        }
                        if(ad!=null){
                            items.add(ad);
                        }
                        if(result!=null&&result.getItems()!=null){
                            items.addAll(result.getItems());
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(int errCode, String errMsg, ExploreResult data) {
                        // On failure the list is left as it was.
                        rvMovie.refreshComplete();
                        showToast(errMsg);
                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        rvMovie.refreshComplete();
                        throwable.printStackTrace();
                    }
                });
    }





}
