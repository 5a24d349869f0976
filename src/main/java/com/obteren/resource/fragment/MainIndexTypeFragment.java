/*
 * Shows a paged three-column grid of videos for one category, with optional horizontal filter rows
 * for subtype, area and year built from the first non-empty server response. initUI wires the app
 * bar, pull-to-refresh and load-more to getVideos. The getVideos callbacks update the page
 * counter, the isFirstLoad and isLast flags, and the videoItems list behind the grid adapter.
 * Tapping a filter chip reaches onBtnClick, which stores the chosen title and refetches from page
 * 0. When the app bar collapses past the height of the visible filter rows, a summary of the three
 * selections appears; tapping it scrolls back to the top and expands the bar.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.obteren.resource.R;
import com.obteren.resource.adapter.HomeTypeMovieListAdapter;
import com.obteren.resource.adapter.MovieTypeAdapter;
import com.obteren.resource.bean.CategoryVideoList;
import com.obteren.resource.bean.MovieType;
import com.obteren.resource.httprequest.HttpRequestCallBack;
import com.obteren.resource.httprequest.MovieApiServiceProvider;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.widget.MyRecyclerView;
import com.obteren.resource.widget.RecyclerHomeItemDecoration;
import com.obteren.resource.widget.RefreshRecyclerView;
import com.obteren.resource.widget.SpacesItemRightDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter taps arrive through MovieTypeAdapter.OnButtonClickListener, which is registered on each
 * filter row's adapter.
 */
public class MainIndexTypeFragment extends BaseFragment implements MovieTypeAdapter.OnButtonClickListener {


    @BindView(R.id.layout_appbar)
    AppBarLayout layoutAppbar;
    @BindView(R.id.rv_movie)
    RefreshRecyclerView recyclerView;
    @BindView(R.id.scrollView_type)
    RecyclerView viewType;
    @BindView(R.id.scrollView_area)
    RecyclerView viewArea;
    @BindView(R.id.scrollView_year)
    RecyclerView viewYear;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_condition)
    TextView tvCondition;

    private View view;

    /**
     * One adapter per filter row, created only when that row has data, so a row without data
     * leaves its adapter null.
     */
    private MovieTypeAdapter typeAdapter, areaAdapter,yearAdapter;
    /**
     * Pixel height of the visible filter rows, computed in setConditionLayout and compared with
     * the app bar offset.
     */
    private int expandTabbarH;

    private HomeTypeMovieListAdapter adapter;

    /**
     * Condition ids passed to each MovieTypeAdapter and received back as the first argument of
     * onBtnClick to tell the rows apart.
     */
    private final int CONDITION_TYPE = 1;
    private final int CONDITION_AREA = 2;
    private final int CONDITION_YEAR = 3;
    private static final int pageSize = 20;

    private int totalPage = 0;
    private int type;
    /**
     * Zero-based page index; load-more increments it before the request and the failure paths
     * decrement it, so a failed page is asked for again on the next load-more.
     */
    private int page=0;
    /**
     * isLast comes from each successful response and blocks load-more; isFirstLoad makes the next
     * success replace the list instead of appending, and picks refreshComplete over
     * loadMoreComplete.
     */
    private boolean isLast = false, isFirstLoad = true;
    private String subType = "";
    /**
     * The list shown by the adapter; a first load swaps in the response's own list and later pages
     * append to it.
     */
    private List<CategoryVideoList.VideoItem> videoItems = new ArrayList<>();
    private List<MovieType> areaTypes = new ArrayList<>();
    private List<MovieType> leixingTypes = new ArrayList<>();
    private List<MovieType> yearTypes = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] subTypes;
    /**
     * isShowCondition lets the filter rows be built only once per fragment; isShowConditionLayout
     * does the same for the collapse listener in setConditionLayout.
     */
    private boolean isShowCondition = false;
    private boolean isShowConditionLayout = false;
    /**
     * Titles of the current chip in each row; a row that never gets data leaves its value null,
     * and null is what getVideos sends for it.
     */
    private String selectedArea,selectedType,selectedYear;

    /**
     * The category goes into the arguments under "type", which initUI reads back, so the fragment
     * needs to be created through this method.
     */
    public static MainIndexTypeFragment newInstance(int type) {
        MainIndexTypeFragment fragment = new MainIndexTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when view is null reuses the same view and its loaded list when the view
        // is recreated, and initUI with its first request runs once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_index_type, null, false);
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

    private void initUI() {
        type = getArguments().getInt("type");

        // Refresh is allowed only when the app bar is fully expanded (offset 0), so it cannot
        // start while the bar is partly collapsed.
        layoutAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    recyclerView.setCanRefresh(true);
                } else {
                    recyclerView.setCanRefresh(false);
                }
            }
        });

        adapter = new HomeTypeMovieListAdapter(getActivity(), videoItems);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // The decoration takes 2dp and 8dp spacings converted to pixels and a column count of 3,
        // which has to match the grid's span of 3.
        recyclerView.addItemDecoration(new RecyclerHomeItemDecoration(DisplayUtil.dip2px(getActivity(), 2), DisplayUtil.dip2px(getActivity(), 8), 3));
        recyclerView.setLayoutManager(manager);
        recyclerView.getRefreshFrame().disableWhenHorizontalMove(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 as a first load so its result replaces the list;
                // isLast is recomputed from the response.
                isFirstLoad = true;
                page = 0;
                getVideos();
            }
        });
        recyclerView.setLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
               // Load-more does nothing once the server has reported the last page.
               if (isLast) {
                    return;
                }
                page = page + 1;
                getVideos();
            }
        });
        getVideos();
    }

    /**
     * 加载数据
     */
    private void getVideos() {
        // Each request sends the category, the three selected titles, the page and pageSize, all
        // as strings.
        MovieApiServiceProvider.getInstance().getVideoListByCategory(getActivity(), type+"",selectedType,selectedArea,selectedYear, page + "", pageSize + "", new HttpRequestCallBack<CategoryVideoList>() {

            @Override
            public void onFailure(int errCode, String errmsg) {
                dismissLoadingDialog();
                showToast(errmsg);
                // A failed refresh only stops the indicator; a failed load-more also undoes the
                // page increment.
                if (isFirstLoad) {
                    recyclerView.refreshComplete();
                } else {
                    page = page - 1;
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(CategoryVideoList categoryVideoList, String errmsg) {
                dismissLoadingDialog();

                // A null response counts as not last, so load-more stays possible.
                isLast = categoryVideoList != null && categoryVideoList.isLast();
                if (isFirstLoad) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (categoryVideoList != null && categoryVideoList.getItems() != null && categoryVideoList.getItems().size() > 0) {
                    // Filter rows come from the first non-empty response only; later responses,
                    // including those after a filter change, leave the rows and their selections
                    // as they are.
                    if (!isShowCondition) {//加载类型，地区，年份条件
                        isShowCondition = true;
                        setTypeData(categoryVideoList.getSubtype());
                        setAreaData(categoryVideoList.getArea());
                        setYearData(categoryVideoList.getYear());

                        // The divider is hidden only when all three arrays are null or empty.
                        if ((categoryVideoList.getSubtype() == null || categoryVideoList.getSubtype().length == 0)
                                && (categoryVideoList.getArea() == null || categoryVideoList.getArea().length == 0)
                                && (categoryVideoList.getYear() == null || categoryVideoList.getYear().length == 0)) {
                            viewLine.setVisibility(View.GONE);
                        }
                    }
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        // Example: page 0 returns 20 items and becomes videoItems, then page 1
                        // adds 20 more, so the grid shows 40.
                        videoItems = categoryVideoList.getItems();
                    } else {
                        videoItems.addAll(categoryVideoList.getItems());
                    }

                    adapter.setItems(videoItems);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first load clears the grid; an empty later page leaves it
                    // unchanged.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        videoItems.clear();
                        adapter.setItems(videoItems);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The collapse listener is installed on the first non-null response, even an empty
                // one, using whatever row visibility exists at that moment.
                if (categoryVideoList != null && !isShowConditionLayout) {
                    isShowConditionLayout = true;
                    setConditionLayout();
                }

            }

            @Override
            public void onException(Exception e) {
                dismissLoadingDialog();
                e.printStackTrace();
                if (isFirstLoad) {
                    recyclerView.refreshComplete();
                } else {
                    page = page - 1;
                    recyclerView.loadMoreComplete();
                }
            }
        });

    }

    /**
     * Prepends a fixed entry, preselects it and makes its title selectedType; null or empty input
     * hides the row and leaves selectedType untouched.
     */
    private void setTypeData(String[] typeDatas) {
        if (typeDatas == null || typeDatas.length == 0) {
            viewType.setVisibility(View.GONE);
            return;
        }

        subTypes = typeDatas;

        leixingTypes.clear();
        leixingTypes.add(new MovieType("全部类型", 0));
        for (String str : subTypes) {
            MovieType movieType = new MovieType(str, 0);
            leixingTypes.add(movieType);
        }
        if (subTypes == null || subTypes.length == 0) {
            viewType.setVisibility(View.GONE);
        } else {
            viewType.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            viewType.setLayoutManager(mLayoutManager);
            // Each call adds another decoration; the isShowCondition guard in onSuccess keeps this
            // to one call.
            viewType.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(getActivity(), 0)));
            // Marking entry 0 selected and seeding lastType with that same entry keeps the
            // adapter's highlight and selectedType in step until a chip is tapped.
            leixingTypes.get(0).setSelected(1);
            selectedType = leixingTypes.get(0).getTitle();
            typeAdapter = new MovieTypeAdapter(getActivity(), CONDITION_TYPE, leixingTypes);
            typeAdapter.lastType = leixingTypes.get(0);
            typeAdapter.setItemClickListener(this);
            viewType.setAdapter(typeAdapter);
        }

    }

    /**
     * Unlike the type row, no leading entry is added: the first server value is preselected and
     * becomes selectedArea.
     */
    private void setAreaData(String[] areas) {

        if(areas == null || areas.length == 0){
            viewArea.setVisibility(View.GONE);
            return;
        }
        viewArea.setVisibility(View.VISIBLE);
        areaTypes.clear();

        for (String str : areas) {
            MovieType movieType = new MovieType(str,0);
            areaTypes.add(movieType);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewArea.setLayoutManager(mLayoutManager);
        viewArea.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(getActivity(), 0)));
        areaTypes.get(0).setSelected(1);
            selectedArea = areaTypes.get(0).getTitle();
        areaAdapter = new MovieTypeAdapter(getActivity(), CONDITION_AREA, areaTypes);
        areaAdapter.lastType = areaTypes.get(0);
        areaAdapter.setItemClickListener(this);
        viewArea.setAdapter(areaAdapter);

    }


    /**
     * Built like the area row: the first server year is preselected and becomes selectedYear.
     */
    private void setYearData(String[] years) {

        if(years == null || years.length == 0){
            viewYear.setVisibility(View.GONE);
            return;
        }
        viewYear.setVisibility(View.VISIBLE);
        yearTypes.clear();

        for (String str : years) {
            MovieType movieType = new MovieType(str,0);
            yearTypes.add(movieType);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewYear.setLayoutManager(mLayoutManager);
        viewYear.addItemDecoration(new SpacesItemRightDecoration(DisplayUtil.dip2px(getActivity(), 0)));
        yearTypes.get(0).setSelected(1);
        selectedYear = yearTypes.get(0).getTitle();
        yearAdapter = new MovieTypeAdapter(getActivity(), CONDITION_YEAR, yearTypes);
        yearAdapter.lastType = yearTypes.get(0);
        yearAdapter.setItemClickListener(this);
        viewYear.setAdapter(yearAdapter);

    }


    private void setConditionLayout() {
        // 154dp is the height with all three rows, less 51dp per hidden row; with only the area
        // row hidden it is 154 - 51 = 103dp, and with all three hidden 1dp.
        expandTabbarH = DisplayUtil.dip2px(getActivity(), 154);
        if (viewArea.getVisibility() == View.GONE) {
            expandTabbarH = expandTabbarH - DisplayUtil.dip2px(getActivity(), 51);
        }
        if (viewYear.getVisibility() == View.GONE) {
            expandTabbarH = expandTabbarH - DisplayUtil.dip2px(getActivity(), 51);
        }
        if (viewType.getVisibility() == View.GONE) {
            expandTabbarH = expandTabbarH - DisplayUtil.dip2px(getActivity(), 51);
        }
        MyLog.d("TEST----expandTabbarH:" + expandTabbarH);
        // A second offset listener next to the refresh one. The offset is 0 when expanded and
        // turns negative while collapsing; for example with expandTabbarH 206px, offset -150 is
        // greater than -206 and hides the summary, while -206 shows it.
        layoutAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                if (offset > 0 - expandTabbarH) {//隐藏当前选项
                    tvCondition.setVisibility(View.GONE);
                } else {
                    // The summary joins the stored area, type and year titles in that order.
                    tvCondition.setText(selectedArea + " . " + selectedType + " . " + selectedYear);
                    tvCondition.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBtnClick(int type, MovieType movieType) {
        switch (type) {
            case CONDITION_TYPE:
                selectedType = movieType.getTitle();
                MyLog.d("TEST--selectedType:" + selectedType);
                break;
            case CONDITION_AREA:
                selectedArea = movieType.getTitle();
                MyLog.d("TEST--selectedArea:" + selectedArea);

                break;
            case CONDITION_YEAR:
                selectedYear = movieType.getTitle();
                MyLog.d("TEST--selectedYear:" + selectedYear);
                break;

        }
        // A new selection is fetched as a first load from page 0, so its result replaces the list,
        // and isLast is cleared so load-more works again.
        isFirstLoad = true;
        isLast = false;
        page = 0;
        getVideos();
    }

    /**
     * Scrolling the grid to the top and expanding the bar brings the offset back to 0, so the
     * collapse listener hides this summary again.
     */
    @OnClick(R.id.tv_condition)
    public void onClickTvCondition() {
        recyclerView.scrollToPosition(0);
        layoutAppbar.setExpanded(true, true);

    }

}
