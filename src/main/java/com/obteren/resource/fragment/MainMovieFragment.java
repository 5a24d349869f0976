/*
 * Shows a horizontal strip of every date in the current month with today scrolled into view, and
 * below it a vertical list of movies for the current year and month. onCreateView binds the views,
 * and initUI fills the date strip and the year, month and day fields. loadData then requests
 * movies with those fields and builds the movie list on success. Tapping a date marks it selected
 * and updates month and day, and the request is kept in movieRequest so onDestroyView can cancel
 * it.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.MainMovieDateAdapter;
import com.obteren.resource.adapter.MainMovieListAdapter;
import com.obteren.resource.bean.MainMovieDate;
import com.obteren.resource.bean.MainMovieList;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.DateUtil;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.SimpleDividerDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;

/**
 * description：電影页面
 */
public class MainMovieFragment extends BaseFragment implements MainMovieDateAdapter.OnItemClickListener,MainMovieListAdapter.OnItemClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.rv_movie)
    RecyclerView rvMovie;
    private MainMovieDateAdapter dateAdapter;
    private MainMovieListAdapter movieListAdapter;
    /**
     * One entry per day of the current month, rebuilt in initUI.
     */
    private List<MainMovieDate> dates = new ArrayList<>();
    private List<MainMovieList.MovieItem> movies = new ArrayList<>();
    /**
     * Pattern shared by the date labels and by parsing a tapped date, so both sides must keep the
     * same format.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    private String year;
    /**
     * Month is stored 1-based without padding, as Calendar's 0-based index plus one.
     */
    private String month;
    private String day;
    private Subscription movieRequest;

    public static MainMovieFragment newInstance() {
        MainMovieFragment fragment = new MainMovieFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is inflated on every call, so initUI and loadData run again and a fresh
        // request is made each time the view is recreated.
        View view = inflater.inflate(R.layout.fragment_main_movie, container, false);
        ButterKnife.bind(this, view);
        initUI();
        loadData();
        return view;
    }

    private void initUI() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        int currentYear = cal.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based; for March it returns 2, stored below as "3".
        int monthIndex = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DATE);
        year = String.valueOf(currentYear);
        month = String.valueOf(monthIndex + 1);
        day = String.valueOf(dayOfMonth);

        // Header height is fixed at 40dp, converted to pixels for the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 40));
        layoutHeader.setLayoutParams(params);
        ivLeft.setVisibility(View.GONE);
        tvTitle.setText(R.string.str_movie);
        dates.clear();
        int selectedPos = 0;
        List<Date> monthDates = DateUtil.getAllTheDateOftheMonth(new Date());
        for (int i = 0; i < monthDates.size(); i++) {
            String dateText = sf.format(monthDates.get(i));
            // The entry whose text equals today's formatted date becomes selectedPos; if none
            // matches, the strip stays at position 0.
            if (TextUtils.equals(dateText, sf.format(new Date()))) {
                selectedPos = i;
            }
            String week = DateUtil.dateToWeek(monthDates.get(i));
            MainMovieDate movieDate = new MainMovieDate(dateText, week);
            dates.add(movieDate);

        }
        dateAdapter = new MainMovieDateAdapter(getActivity(), dates, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDate.setLayoutManager(layoutManager);
        rvDate.setItemAnimator(new DefaultItemAnimator());
        rvDate.setAdapter(dateAdapter);
        // Only scrolls today into view; the adapter's selected date is set only when a date is
        // tapped.
        rvDate.scrollToPosition(selectedPos);
        dateAdapter.setItemClickListener(this);


    }

    private void loadData() {
        showLoadingDialog();
        // Only year and month are sent, so the list covers the whole month regardless of day.
        movieRequest = HttpApiServiceProvider.getInstance()
                .provideApiService()
                .getMoviesByDate(year, month)
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<MainMovieList>() {
                    @Override
                    protected void onSuccess(MainMovieList data, String message) {
                        dismissLoadingDialog();
                        // A null body or item list leaves the movie list as it was, with no
                        // adapter if none was set before.
                        if (data != null && data.getItems() != null) {
                            movies = data.getItems();
                            movieListAdapter = new MainMovieListAdapter(getActivity(), movies);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rvMovie.setLayoutManager(layoutManager);
                            rvMovie.addItemDecoration(new SimpleDividerDecoration(getActivity()));
                            rvMovie.setItemAnimator(new DefaultItemAnimator());
                            rvMovie.setAdapter(movieListAdapter);
                            movieListAdapter.setItemClickListener(MainMovieFragment.this);
                        }
                    }

                    // Server-reported failures show the server's message; transport exceptions
                    // below show their own message and the generic request-failed text.
                    @Override
                    protected void onFail(int status, String err, MainMovieList resultBean) {
                        dismissLoadingDialog();
                        showToast(err);
                    }

                    @Override
                    protected void onException(Throwable err) {
                        err.printStackTrace();
                        dismissLoadingDialog();
                        showToast(err.getMessage());
                        Toast.makeText(getActivity(), getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer after the view is gone has no list to fill; the next view asks again.
        if (movieRequest != null) {
            movieRequest.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onItemClick(String date) {
        // An empty date is ignored, keeping the current selection.
        if (!TextUtils.isEmpty(date)) {
            dateAdapter.setSelectedDate(date);
            dateAdapter.notifyDataSetChanged();
            try {
                // The tapped text is parsed with the same pattern that produced it; a parse
                // failure is only logged, leaving month and day at their previous values.
                Date selectedDate = sf.parse(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(selectedDate);
                int monthIndex = cal.get(Calendar.MONTH);
                int dayOfMonth = cal.get(Calendar.DATE);

                // Only month and day change here; year keeps its value from initUI, and no request
                // is sent from this method.
                month = String.valueOf(monthIndex + 1);
                day = String.valueOf(dayOfMonth);
                MyLog.d("TESTT---month:" + month+"1;day:"+day);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onItemClick(MainMovieList.MovieItem item,int pos) {

    }

    @Override
    public void onSubBtnClick(MainMovieList.MovieItem item) {

    }
}
