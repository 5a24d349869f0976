/*
 * Builds a home feed in a single-column refreshable list. Rows are a fixed header followed by an
 * optional banner carousel, notice block and ad, and then movie albums. On first view creation,
 * initUI sets up the adapter and starts a chain of requests: banners, then notices, then the ad,
 * then movies. Each callback appends its row to the shared items list before starting the next
 * request, so rows always appear in that order. Pull-to-refresh fetches only movies and rebuilds
 * the list from the banner, notice and ad results kept in fields.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.MainIndexRecommendAdItemViewBinder;
import com.obteren.resource.adapter.newviewholder.MainIndexRecommendAlbumtemViewBinder;
import com.obteren.resource.adapter.newviewholder.MainIndexRecommendBannerItemViewBinder;
import com.obteren.resource.adapter.newviewholder.MainIndexRecommendHeaderItemViewBinder;
import com.obteren.resource.adapter.newviewholder.MainIndexRecommendNoticeItemViewBinder;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.bean.HomeBannerResult;
import com.obteren.resource.bean.HomeIndexNoticeResult;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.bean.MainIndexRecommendHeader;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.httprequest.HttpRequestCallBack;
import com.obteren.resource.httprequest.MovieApiServiceProvider;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.RefreshRecyclerView;
import com.obteren.resource.widget.multitype.Items;
import com.obteren.resource.widget.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 影视首页
 */
public class MainIndexRecommendFragment extends BaseFragment {

    private View view;

    /**
     * Backing list handed to the adapter in initUI; every request callback appends to it, and
     * refreshMovies clears and refills it.
     */
    private Items items;

    private List<HomeBannerResult> recommendDatas = new ArrayList<>();
    private List<HomeBanner> banners = new ArrayList<>();
    private List<HomeMovieAlbum> albums = new ArrayList<>();

    private boolean isUserVisiable = false;//当前fragment是否可见

    @BindView(R.id.rv_movie)
    RefreshRecyclerView rvMovie;

    private MainIndexRecommendBannerItemViewBinder bannerHomeItemViewBinder;
    private MainIndexRecommendAlbumtemViewBinder albumtemViewBinder;
    private MultiTypeAdapter adapter;

    /**
     * The banner, notice and ad rows stay null when their request fails or returns nothing, so
     * refreshMovies leaves those rows out.
     */
    private HomeBannerResult bannerResult;
    private HomeIndexNoticeResult noticeResult;
    private Ad ad;

    /**
     * One header instance is shared across refreshes, so the header row always refers to this same
     * object.
     */
    MainIndexRecommendHeader recommendHeader = new MainIndexRecommendHeader();

    public static MainIndexRecommendFragment newInstance() {
        MainIndexRecommendFragment fragment = new MainIndexRecommendFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation, binding, initUI and the loading
        // chain run once per fragment instance even if onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_index_recommend,null ,false);
            ButterKnife.bind(this, view);
            initUI();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisiable = isVisibleToUser;
        MyLog.d("==xxx==Fragment===setUserVisibleHint==="+isVisibleToUser);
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

    private void initUI() {

        rvMovie.getRefreshFrame().disableWhenHorizontalMove(true);
        adapter = new MultiTypeAdapter();
        // A span count of 1 gives a single column, so every row spans the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
        rvMovie.setLayoutManager(gridLayoutManager);
        rvMovie.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the movie albums; banner, notice and ad keep their
                // first-load values.
                refreshMovies();
            }
        });

        // Each class that callbacks put into items is registered here with a binder, so a new row
        // type needs both a registration and an add.
        adapter.register(MainIndexRecommendHeader.class, new MainIndexRecommendHeaderItemViewBinder());
        adapter.register(HomeBannerResult.class, new MainIndexRecommendBannerItemViewBinder());
        adapter.register(HomeIndexNoticeResult.class, new MainIndexRecommendNoticeItemViewBinder());
        adapter.register(Ad.class, new MainIndexRecommendAdItemViewBinder());
        adapter.register(HomeMovieAlbum.class, new MainIndexRecommendAlbumtemViewBinder());

        items = new Items();
        adapter.setItems(items);
        rvMovie.setAdapter(adapter);

        // The header is added synchronously before any request starts, which keeps it at position
        // 0.
        initHeaderData();
        getBanners();//初始化首页轮播图,影视,广告

    }

    private void initHeaderData() {

        items.add(recommendHeader);
        if(null!=adapter)adapter.notifyDataSetChanged();

    }

    private void getBanners() {

        // Every callback path, success, failure or exception, goes on to getNotices, so a failed
        // banner request does not block the later sections.
        MovieApiServiceProvider.getInstance().homeBanner(getActivity(), "2.1.5",
                "android","obteren001",
                new HttpRequestCallBack<List<HomeBanner>>() {
            @Override
            public void onFailure(int state, String message) {
                showToast(message);
                getNotices();
            }

            @Override
            public void onSuccess(List<HomeBanner> homeBanners, String message) {
                // A non-empty banner list is wrapped in one HomeBannerResult, so the whole
                // carousel occupies a single row; an empty or null list adds no row.
                if(null!=homeBanners&&homeBanners.size()>0){
                    //初始化轮播
                    bannerResult = new HomeBannerResult();
                    bannerResult.setBanners(homeBanners);
                    items.add(bannerResult);
                    if(null!=adapter)adapter.notifyDataSetChanged();
                }
                getNotices();
            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                getNotices();
            }
        });

    }

    private void getNotices(){
        MovieApiServiceProvider.getInstance().homeNotice(getActivity(),
                new HttpRequestCallBack<HomeIndexNoticeResult>() {
                    @Override
                    public void onFailure(int state, String message) {
                        showToast(message);
                        getAd();
                    }

                    @Override
                    public void onSuccess(HomeIndexNoticeResult homeIndexNoticeResult, String message) {
                        // A notice row is added only when its item list is non-empty; otherwise
                        // noticeResult stays null and refresh skips it.
                        if(null!=homeIndexNoticeResult && null!=homeIndexNoticeResult.getItems() && homeIndexNoticeResult.getItems().size()>0){
                                noticeResult=homeIndexNoticeResult;
                                items.add(noticeResult);
                                if(null!=adapter)adapter.notifyDataSetChanged();
                        }
                        getAd();
                    }

                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                        getAd();
                    }
                });
    }


    private void getAd() {

        // Unlike the other requests, this one goes through an Rx pipeline whose threading comes
        // from RxUtil.netWorkSchedules, but it keeps the same rule: every outcome continues to
        // getMovies.
        HttpApiServiceProvider.getInstance().provideApiService().adBanner(
                "home",
                "2.1.5",
                "android")
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<Ad>>() {
                    @Override
                    protected void onSuccess(List<Ad> ads, String message) {

                        // Only the first ad is shown. A null or empty list, or a null first
                        // element, leaves ad null and adds no row.
                        if(null!=ads && ads.size()>0 && null!=ads.get(0)){
                            ad=ads.get(0);
                            items.add(ad);
                            if(null!=adapter)adapter.notifyDataSetChanged();
                        }

                        getMovies();

                    }

                    @Override
                    protected void onFail(int errorCode, String message, List<Ad> data) {
                        getMovies();
                    }

                    @Override
                    protected void onException(Throwable e) {
                        getMovies();
                    }

                });

    }

    /**
     * Last link of the chain. Nothing is called after it, and failures only show a message or
     * print the stack trace, leaving the rows added so far.
     */
    private void getMovies(){

        MovieApiServiceProvider.getInstance().homeMovie(getActivity(),
                "2.1.5",
                "android",
                "obteren001",
                new HttpRequestCallBack<List<HomeMovieAlbum>>() {
            @Override
            public void onFailure(int state, String message) {
                showToast(message);

            }

            @Override
            public void onSuccess(List<HomeMovieAlbum> albums, String message) {
                if(null!=albums&&albums.size()>0){
                    // Each album becomes its own row after the header, banner, notice and ad rows.
                    // For example, with a failed banner, three albums give rows [header, notice,
                    // ad, a1, a2, a3].
                    items.addAll(albums);
                    if(null!=adapter)adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Unlike getMovies, this replaces the list instead of appending to it, and it stops the
     * refresh indicator on every outcome.
     */
    private void refreshMovies(){
        MovieApiServiceProvider.getInstance().homeMovie(getActivity(),
                "2.1.5",
                "android",
                "obteren001",
                new HttpRequestCallBack<List<HomeMovieAlbum>>() {
                    @Override
                    public void onFailure(int state, String message) {
                        // Without refreshComplete in each branch, the pull indicator would stay
                        // visible after a failure.
                        rvMovie.refreshComplete();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(List<HomeMovieAlbum> albums, String message) {
                        rvMovie.refreshComplete();
                        // The list is rebuilt in the same order as the first load, using the
                        // cached rows. A null album list leaves only the cached rows, while
                        // failures and exceptions keep the old list untouched.
                        items.clear();
                        if(null != recommendHeader)
                            items.add(recommendHeader);
                        if(null != bannerResult)
                            items.add(bannerResult);
                        if(null != noticeResult)
                            items.add(noticeResult);
                        if(null != ad)
                            items.add(ad);
                        if(null != albums)
                            items.addAll(albums);
                        if(null!=adapter)adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(Exception e) {
                        rvMovie.refreshComplete();
                        e.printStackTrace();
                    }
                });
    }

}
