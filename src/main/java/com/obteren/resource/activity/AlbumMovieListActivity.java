/*
 * Screen that lists the movies of one album. It reads the album id and title from the intent
 * extras, sets up the header, and then requests the album by id. The list adapter is built only
 * when the response arrives; a failure leaves the RecyclerView with no adapter.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.adapter.HomeAlbumMovieListAdapterOld;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.RxUtil;

import java.util.ArrayList;

public class AlbumMovieListActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;


    /**
     * Stays 0 when the intent has no extras, and getLong also gives 0 when the key is missing;
     * that 0 is still sent in the request.
     */
    private long albumId;
    private String title;

    private ArrayList<HomeMovie> movies;

    private HomeAlbumMovieListAdapterOld adapter;
    @BindView(R.id.recycleView)
    RecyclerView rvMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_movie_list);
        ButterKnife.bind(this);

        // handleIntent must run first: initUI shows title, and getMovies sends albumId.
        handleIntent();
        initUI();
        getMovies();

    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            albumId = bundle.getLong("albumId");
            title = bundle.getString("title");
        }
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
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Called only from the success callback, so the adapter always starts with the fetched list;
     * until then the RecyclerView has no adapter or layout manager.
     */
    private void initData() {
        adapter = new HomeAlbumMovieListAdapterOld(this, movies);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvMovie.setLayoutManager(layoutManager);
        rvMovie.setItemAnimator(new DefaultItemAnimator());
        rvMovie.setAdapter(adapter);
    }


    /**
     * 获取视频
     */
    private void getMovies() {

        HttpApiServiceProvider.getInstance().provideApiService().albumMovieList(albumId)
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<HomeMovieAlbum>() {
                    @Override
                    protected void onSuccess(HomeMovieAlbum model, String msg) {
                        // The cast requires getVideoList to return an ArrayList; any other List
                        // type throws ClassCastException here.
                        movies = (ArrayList<HomeMovie>) model.getVideoList();
                        initData();
                    }

                    @Override
                    protected void onFail(int errorCode, String errorMessage, HomeMovieAlbum model) {
                        // Shows the server's message on failure, and a request-failed message on an
                        // exception. The list stays empty either way.
                        showToast(errorMessage);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.request_failed));
                    }

                });

    }

}
