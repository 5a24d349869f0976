/*
 * Shows a paged three-column grid of videos for one category, with an optional row of subtype tabs
 * that filters the list. The category number comes from the arguments written by newInstance and
 * read in initUI, which wires pull-to-refresh and load-more to getVideos. getVideos requests one
 * page of pageSize items. Its callbacks use the shared page, isFirstLoad and isLast fields to
 * decide whether to replace or append the list and whether to roll the page back. The first
 * non-empty subtype array a response carries builds the tabs once in setTypeData, and picking a
 * tab resets paging and reloads.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obteren.resource.R;
import com.obteren.resource.adapter.HomeTypeMovieListAdapterOld;
import com.obteren.resource.bean.CategoryVideoList;
import com.obteren.resource.bean.TabEntity;
import com.obteren.resource.httprequest.HttpRequestCallBack;
import com.obteren.resource.httprequest.MovieApiServiceProvider;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.widget.MyRecyclerView;
import com.obteren.resource.widget.RecyclerHomeItemDecoration;
import com.obteren.resource.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MainIndexTypeFragmentOld extends BaseFragment {
    /**
     * Number of items asked for per request; it is sent as a string, as are type and page.
     */
    private static final int pageSize = 20;

    private int totalPage = 0;
    private int type;
    /**
     * Zero-based index of the last page requested; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    private int page = 0;
    /**
     * Set from each successful response; while true, load-more does nothing, and a refresh or tab
     * change clears it only when its own response arrives.
     */
    private boolean isLast = false;
    /**
     * The category is stored under the key "type" and read back in initUI, so a fragment made
     * without this factory has no arguments to read.
     */
    public static MainIndexTypeFragmentOld newInstance(int type) {
        MainIndexTypeFragmentOld fragment = new MainIndexTypeFragmentOld();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private View view;
    @BindView(R.id.rv_movie)
    RefreshRecyclerView recyclerView;
    private HomeTypeMovieListAdapterOld adapter;
    /**
     * True while the next response belongs to a refresh or a new tab rather than a load-more; it
     * chooses between refreshComplete and loadMoreComplete and between replacing and appending the
     * list.
     */
    private boolean isFirstLoad = true;
    /**
     * Empty means no subtype filter, which makes getVideos call the overload without a subtype
     * argument.
     */
    private String subType = "";
    @BindView(R.id.tab_subtype)
    CommonTabLayout tabLayout;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    /**
     * Subtype labels behind the tabs, in tab order after the leading all-items tab; set once by
     * setTypeData and not replaced afterwards.
     */
    private String[] subTypes;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<CategoryVideoList.VideoItem> videoItems = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view hierarchy reuses it, and binding and
        // initUI, with its first request, run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_index_type_old, null, false);
            ButterKnife.bind(this, view);
            initUI();
        }
        return view;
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
     * 初始化UI
     */
    private void initUI() {
        // Must run before the first getVideos call below, since every request sends this category
        // number.
        type = getArguments().getInt("type");
        adapter = new HomeTypeMovieListAdapterOld(getActivity(), videoItems);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // Spacing values are given in dp and converted to pixels for the current screen density;
        // the 3 matches the grid's span count.
        recyclerView.addItemDecoration(new RecyclerHomeItemDecoration(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 8), 3));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRefreshFrame().disableWhenHorizontalMove(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 0 and replaces the list when its response
                // arrives.
                isFirstLoad = true;
                page = 0;
                getVideos();
            }
        });
        recyclerView.setLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the server has reported the last page, scrolling further sends no request
                // and leaves page unchanged.
                if (isLast){
                    return;
                }
                page++;
                getVideos();
            }
        });
        getVideos();
    }

    private void getVideos() {
        // Both branches send the same category, page and page size and use identical callbacks;
        // they differ only in whether the selected subtype is sent.
        if (TextUtils.isEmpty(subType)) {
            MovieApiServiceProvider.getInstance().getVideoListByCategory(getActivity(), type + "", page + "", pageSize + "", new HttpRequestCallBack<CategoryVideoList>() {
                @Override
                public void onFailure(int statusCode, String message) {
                    dismissLoadingDialog();
                    showToast(message);
                    // Only a failed load-more rolls page back, so the next scroll requests the
                    // same page again; for example, a failed request for page 3 leaves page at 2,
                    // and the next load-more asks for 3 once more.
                    if (isFirstLoad){
                        recyclerView.refreshComplete();
                    }else {
                        page--;
                        recyclerView.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(CategoryVideoList bean, String message) {
                    dismissLoadingDialog();
                    // A null body counts as not last, so load-more stays enabled.
                    isLast = bean != null && bean.isLast();
                    if (isFirstLoad){
                        recyclerView.refreshComplete();
                    }else {
                        recyclerView.loadMoreComplete();
                    }
                    // Tabs are built only from a response that carries items; an empty or null
                    // response never shows them.
                    if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                        setTypeData(bean.getSubtype());
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            // The list now refers to the response's own list, and later load-more
                            // pages are appended to it.
                            videoItems = bean.getItems();
                        } else {
                            videoItems.addAll(bean.getItems());
                        }
                        adapter.setItems(videoItems);
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty first page clears what was shown, while an empty load-more page
                        // leaves the current items untouched.
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            videoItems.clear();
                            adapter.setItems(videoItems);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onException(Exception e) {
                    dismissLoadingDialog();
                    // Unlike onFailure, no toast is shown here; only the refresh or load-more
                    // indicator is ended and, for a load-more, page is rolled back.
                    e.printStackTrace();
                    if (isFirstLoad){
                        recyclerView.refreshComplete();
                    }else {
                        page--;
                        recyclerView.loadMoreComplete();
                    }
                }
            });
        } else {
            MovieApiServiceProvider.getInstance().getVideoListByCategory(getActivity(), type + "", subType, page + "", pageSize + "", new HttpRequestCallBack<CategoryVideoList>() {
                @Override
                public void onFailure(int statusCode, String message) {
                    dismissLoadingDialog();
                    showToast(message);
                    if (isFirstLoad){
                        recyclerView.refreshComplete();
                    }else {
                        page--;
                        recyclerView.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(CategoryVideoList bean, String message) {
                    dismissLoadingDialog();
                    isLast = bean != null && bean.isLast();
                    if (isFirstLoad){
                        recyclerView.refreshComplete();
                    }else {
                        recyclerView.loadMoreComplete();
                    }
                    if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                        setTypeData(bean.getSubtype());
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            videoItems = bean.getItems();
                        } else {
                            videoItems.addAll(bean.getItems());
                        }
                        adapter.setItems(videoItems);
                        adapter.notifyDataSetChanged();

                    } else {
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            videoItems.clear();
                            adapter.setItems(videoItems);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }


                @Override
                public void onException(Exception e) {
                    dismissLoadingDialog();
                    e.printStackTrace();
                    if (isFirstLoad){
                        recyclerView.refreshComplete();
                    }else {
                        page--;
                        recyclerView.loadMoreComplete();
                    }
                }
            });
        }
    }

    private void setTypeData(String[] typeData) {
        // The first non-empty array wins, and later responses, including those filtered by a
        // subtype, do not rebuild the tabs; a null or empty array leaves subTypes unset, so a
        // later response can still supply them.
        if (subTypes == null || subTypes.length <= 0) {
            subTypes = typeData;
        }else {
            return;
        }
        // With no subtypes the whole tab strip is hidden and no listener is attached.
        if (typeData == null || typeData.length == 0) {
            scrollView.setVisibility(View.GONE);
            return;
        } else {
            scrollView.setVisibility(View.VISIBLE);

        }
        ArrayList<CustomTabEntity> mTabs = new ArrayList<>();
        // Tab 0 is the unfiltered tab, so every later tab sits one index after its label's
        // position in subTypes.
        mTabs.add(new TabEntity("全部"));
        for (int i = 0; i < subTypes.length; i++) {
            mTabs.add(new TabEntity(subTypes[i]));
        }
        tabLayout.setTabData(mTabs);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                MyLog.d("TESTT---subtype pos:" + position);
                // Position maps to subTypes[position - 1]; with subtypes {"A", "B"}, tab 2 selects
                // "B" and tab 0 clears the filter.
                if (position == 0) {
                    subType = "";
                } else {
                    subType = subTypes[position - 1];
                }
                MyLog.d("TESTT---subtype val:" + subType);
                // A tab change starts over like a refresh; the loading dialog shown here is
                // dismissed by whichever callback answers.
                isFirstLoad = true;
                page = 0;
                showLoadingDialog();
                getVideos();

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

}
