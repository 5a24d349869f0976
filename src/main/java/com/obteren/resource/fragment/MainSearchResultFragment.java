/*
 * Holds a keyword, a zero-based page and a last-page flag, and runs search for the current keyword
 * and page. setKeyword resets all three, and reaching the end of the list advances the page. Each
 * answer is checked against the keyword and page it was sent for before its items are appended to
 * the list the adapter shows.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obteren.resource.R;
import com.obteren.resource.adapter.HomeAlbumMovieListAdapterOld;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.SearchMovieResult;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.MyRecyclerView;
import com.obteren.resource.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Second page of the search screen: the videos whose titles match the keyword, 20 a page, more
 * on scroll; a tap opens video detail. No match shows the empty text.
 */
public class MainSearchResultFragment extends BaseFragment {

    /**
     * Sent with every request; page counts loads from 0, so the second load asks for page 1 with
     * 20 items per page.
     */
    private static final int pageSize = 20;

    private RefreshRecyclerView rvMovie;
    private TextView tvEmpty;
    private HomeAlbumMovieListAdapterOld adapter;

    private final List<HomeMovie> movies = new ArrayList<>();
    private String keyword;
    private int page = 0;
    /**
     * Set from the server's flag; once true, scrolling to the end makes no request.
     */
    private boolean isLast = false;

    public static MainSearchResultFragment newInstance() {
        MainSearchResultFragment fragment = new MainSearchResultFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search_result, container, false);
        rvMovie = view.findViewById(R.id.rv_movie);
        tvEmpty = view.findViewById(R.id.tv_empty);

        adapter = new HomeAlbumMovieListAdapterOld(getActivity(), movies);
        rvMovie.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off; a new keyword goes through setKeyword instead.
        rvMovie.setRefreshable(false);
        rvMovie.setAdapter(adapter);
        rvMovie.setLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLast) {
                    // The list is still told the load is complete, even though no request is made.
                    rvMovie.loadMoreComplete();
                    return;
                }
                page++;
                search();
            }
        });
        // A keyword stored before the view existed is searched now that the adapter and list are
        // ready.
        if (!TextUtils.isEmpty(keyword)) {
            search();
        }
        return view;
    }

    /**
     * Starts a new search from the first page; before the view exists it only keeps the keyword
     * for onCreateView.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // With page back at 0, an answer still in flight for the old keyword fails the check in
        // search and is not appended.
        page = 0;
        isLast = false;
        movies.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            tvEmpty.setVisibility(View.GONE);
            search();
        }
    }

    private void search() {
        // Copied at send time so the answer can be compared with the values that are current when
        // it arrives.
        final String searched = keyword;
        final int searchedPage = page;
        // Each request shows the host's loading dialog; each of the three callbacks dismisses it
        // and ends the load-more state.
        showLoadingDialog();
        HttpApiServiceProvider.getInstance().provideApiService()
                .searchMovie(searched, String.valueOf(searchedPage), String.valueOf(pageSize))
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<SearchMovieResult>() {
                    @Override
                    protected void onSuccess(SearchMovieResult result, String msg) {
                        dismissLoadingDialog();
                        rvMovie.loadMoreComplete();
                        // An answer for an older keyword is dropped.
                        if (!TextUtils.equals(searched, keyword) || searchedPage != page) {
                            return;
                        }
                        // A null result counts as the last page, so scrolling stops asking for
                        // more.
                        isLast = result == null || result.isLast();
                        if (result != null && result.getItems() != null) {
                            movies.addAll(result.getItems());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty text shows only when the whole list is empty, e.g. a first
                        // page with no items; an empty later page keeps the earlier items shown.
                        tvEmpty.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFail(int errCode, String errMsg, SearchMovieResult result) {
                        dismissLoadingDialog();
                        rvMovie.loadMoreComplete();
                        showToast(errMsg);
                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        dismissLoadingDialog();
                        rvMovie.loadMoreComplete();
                        throwable.printStackTrace();
                    }
                });
    }
}
