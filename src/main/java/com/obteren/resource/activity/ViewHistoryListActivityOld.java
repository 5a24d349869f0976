/*
 * Shows the viewing history as a vertical list, without edit or delete controls. onCreate binds
 * three views, then initUI calls initBaseUI and sets the title, and initData loads
 * MovieService.getAllMovies into a list that it shares with a ViewHistoryListAdapter on a vertical
 * LinearLayoutManager. It uses the same layout as ViewHistoryListActivity but registers for no
 * events.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.ViewHistoryListAdapter;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.model.MovieService;

import java.util.List;

public class ViewHistoryListActivityOld extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView rvMovie;
    private ViewHistoryListAdapter adapter;
    private List<HistoryMovie> movies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_history_list);

        ButterKnife.bind(this);

        initUI();

        initData();
    }

    private void initUI() {
        initBaseUI();

        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("观看历史");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    private void initData(){
        // Unlike ViewHistoryListActivity, this uses getAllMovies rather than getAllMoviesByTime,
        // and the adapter is never notified again, so the list keeps showing the entries as they
        // were loaded at creation.
        movies = MovieService.getInstance().getAllMovies();
        adapter = new ViewHistoryListAdapter(this,movies);
        //RecyclerView的布局管理器，Android为我们提供了线性布局、网格布局、瀑布流布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rvMovie.setLayoutManager(layoutManager);
        //设置item动画
        rvMovie.setItemAnimator(new DefaultItemAnimator());
        //为RecyclerView添加适配器
        rvMovie.setAdapter(adapter);
    }
}
