/*
 * Fills two chip lists that use the same adapter type. The history is rebuilt from local storage
 * whenever the page is created, resumed or shown. The hot keywords come from one network call per
 * view creation. Both adapters hold the fragment's own lists, which are changed in place and then
 * notified, and the hot title stays hidden until that call returns keywords.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.SearchHistoryHotBean;
import com.obteren.resource.event.SelectKeyWordEvent;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.FlowLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the search screen: the search history (the comma-joined keywords
 * AppInfoSPManager keeps, newest first) and the server's hot keywords. A tap on either posts
 * SelectKeyWordEvent, which MainSearchFragment turns into a search. An empty section is hidden.
 */
public class MainSearchHistoryFragment extends BaseFragment {

    private TextView tvHistoryTitle;
    private TextView tvHotTitle;
    private RecyclerView rvHistory;
    private RecyclerView rvHot;

    /**
     * Final and handed by reference to the adapters, so they are cleared and refilled, never
     * replaced.
     */
    private final List<String> histories = new ArrayList<>();
    private final List<String> hots = new ArrayList<>();
    /**
     * Null until onCreateView, which is how showHistory tells whether the views exist yet.
     */
    private KeywordAdapter historyAdapter;

    public static MainSearchHistoryFragment newInstance() {
        MainSearchHistoryFragment fragment = new MainSearchHistoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search_history, container, false);
        tvHistoryTitle = view.findViewById(R.id.tv_history_title);
        tvHotTitle = view.findViewById(R.id.tv_hot_title);
        rvHistory = view.findViewById(R.id.rv_history);
        rvHot = view.findViewById(R.id.rv_hot);

        rvHistory.setLayoutManager(new FlowLayoutManager());
        // Only the history adapter is kept in a field; the hot one is reached later through
        // rvHot.getAdapter().
        historyAdapter = new KeywordAdapter(histories);
        rvHistory.setAdapter(historyAdapter);
        rvHot.setLayoutManager(new FlowLayoutManager());
        rvHot.setAdapter(new KeywordAdapter(hots));
        tvHotTitle.setVisibility(View.GONE);

        // The history is loaded here, in onResume and on becoming visible, possibly several times
        // in a row; each run clears and rebuilds the list, so repeats are harmless.
        showHistory();
        getHotKeywords();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showHistory();
    }

    /**
     * The pager calls this when the page comes back into view after a search, which may have
     * added a keyword.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page leaves the list as it is.
        if (isVisibleToUser) {
            showHistory();
        }
    }

    /**
     * The stored keywords, newest first; an empty store hides the section.
     */
    private void showHistory() {
        // setUserVisibleHint can run before onCreateView; there are no views to update then, and
        // onCreateView loads the history itself.
        if (historyAdapter == null) {
            return;
        }
        histories.clear();
        String keywords = AppInfoSPManager.getInstance().getSearchKeywords();
        if (!TextUtils.isEmpty(keywords)) {
            // Empty pieces from a leading or doubled comma are skipped; e.g. "a,b,,c" gives a, b,
            // c, and inserting each at index 0 leaves c, b, a.
            for (String keyword : keywords.split(",")) {
                if (!TextUtils.isEmpty(keyword)) {
                    histories.add(0, keyword);
                }
            }
        }
        int visibility = histories.isEmpty() ? View.GONE : View.VISIBLE;
        tvHistoryTitle.setVisibility(visibility);
        rvHistory.setVisibility(visibility);
        historyAdapter.notifyDataSetChanged();
    }

    private void getHotKeywords() {
        HttpApiServiceProvider.getInstance().provideApiService().videoKeywords()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<SearchHistoryHotBean.HotResult>>() {
                    @Override
                    protected void onSuccess(List<SearchHistoryHotBean.HotResult> data, String msg) {
                        // A null or empty answer keeps the hot title hidden, as onCreateView left
                        // it.
                        if (rvHot == null || data == null || data.isEmpty()) {
                            return;
                        }
                        // Cleared first so an answer that arrives after the view is recreated does
                        // not append to the previous keywords.
                        hots.clear();
                        for (SearchHistoryHotBean.HotResult hot : data) {
                            hots.add(hot.text);
                        }
                        tvHotTitle.setVisibility(View.VISIBLE);
                        rvHot.getAdapter().notifyDataSetChanged();
                    }

                    // A failure reported by the server is ignored, and the hot section stays
                    // hidden.
                    @Override
                    protected void onFail(int errCode, String errMsg,
                                          List<SearchHistoryHotBean.HotResult> data) {
                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        // Errors are only logged.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Keyword chips; a tap posts the keyword.
     */
    private static class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {

        private final List<String> keywords;

        KeywordAdapter(List<String> keywords) {
            // Keeps the caller's list itself, not a copy, so the fragment's in-place updates show
            // after notifyDataSetChanged.
            this.keywords = keywords;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_keyword, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so each listener posts the keyword of its own bind; a recycled holder gets a
            // fresh listener when it is bound again.
            final String keyword = keywords.get(position);
            holder.tvKeyword.setText(keyword);
            holder.tvKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter has no fragment reference; the default EventBus carries the
                    // keyword to any registered subscriber.
                    EventBus.getDefault().post(new SelectKeyWordEvent(keyword));
                }
            });
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvKeyword;

            ViewHolder(View itemView) {
                super(itemView);
                tvKeyword = itemView.findViewById(R.id.tv_keyword);
            }
        }
    }
}
