/*
 * Album screen that takes the title and a serialized movie list from the intent extras and shows
 * them straight away, with no network request. The back controls are wired through
 * BaseActivity.initBaseUI.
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
import com.obteren.resource.adapter.HomeAlbumMovieListAdapterOld;
import com.obteren.resource.bean.HomeMovie;

import java.util.ArrayList;

public class AlbumMovieListActivityOld extends BaseActivity {

    private ArrayList<HomeMovie> movies;

    private HomeAlbumMovieListAdapterOld adapter;
    @BindView(R.id.recycleView)
    RecyclerView rvMovie;


    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_movie_list_old);
        ButterKnife.bind(this);

        handleIntent();
        initUI();
        initData();
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title= bundle.getString("title");
            // The extra must hold a Serializable ArrayList of HomeMovie. With no extras, movies
            // stays null, and that null is what reaches the adapter in initData.
            movies = (ArrayList<HomeMovie>) bundle.getSerializable("movies");
        }
    }

    private void initUI() {
        // initBaseUI wires iv_left and tv_left to onClickBack, which finishes the activity;
        // tv_left is then made visible as the back control.
        initBaseUI();

        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    private void initData() {
        adapter = new HomeAlbumMovieListAdapterOld(this, movies);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvMovie.setLayoutManager(layoutManager);
        rvMovie.setItemAnimator(new DefaultItemAnimator());
        rvMovie.setAdapter(adapter);
    }

}
