/*
 * Shows one album: its title, a header block and a three-column grid of its movies, plus a share
 * button. onCreate reads albumId and name from the intent extras, reports a click for that album
 * to the server, sets up the header, fills the header block and asks for the album's movie list.
 * The reply may replace the title, and its video list is kept in movies, which setData hands to a
 * grid adapter. Sharing opens the Umeng share panel with albumName as title and, on success, calls
 * ImageUtil.shareCallback with 4.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MainExploreAlbumMovieAdapter;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.bean.ObterenCoinDetailBean;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.ImageUtil;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.util.ToastManager;
import com.obteren.resource.widget.RecyclerHomeItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExplorerDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right2)
    ImageView ivRight;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.view_movie_list)
    RecyclerView viewMovieList;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private static List<ObterenCoinDetailBean> beans;
    /**
     * Zero when the extras are missing or hold no "albumId", since Bundle.getLong defaults to 0;
     * that zero is still sent to albumClick and albumMovieList.
     */
    private long albumId;
    /**
     * Null without extras; the share title in onClickShare uses this same value.
     */
    private String albumName;
    /**
     * Set by a successful getMovies and read by the adapter's getItemCount each time the grid asks
     * for its size.
     */
    private ArrayList<HomeMovie> movies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_detail);
        ButterKnife.bind(this);
        // handleIntent must run first, because initUI, albumClick and getMovies read albumId and
        // albumName.
        handleIntent();
        initUI();
        initData();
        getMovies();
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
        // handleIntent runs before initUI, so the title shows the album name passed in, or 发现
        // without one. getMovies replaces the title when the server sends a non-empty album title.
        if (TextUtils.isEmpty(albumName)){
            tvTitle.setText("发现");
        }else{
            tvTitle.setText(albumName);
        }
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        ivRight.setVisibility(View.VISIBLE);
        // This button is wired to onClickShare through the @OnClick binding on iv_right2.
        ivRight.setImageResource(R.drawable.icon_play_share);
    }

    private void handleIntent(){
        // getExtras is null when the activity starts without extras; albumId and albumName then
        // keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            albumId = bundle.getLong("albumId");
            albumName = bundle.getString("name");
        }

        //专辑点击量统计
        albumClick(albumId);
    }

    private void initData() {
        // The header block gets a fixed image URL, cropped to a circle by Glide, and fixed name
        // and description texts, none of them tied to albumId.
        GlideApp.with(this)
                .load("https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=2347394988,3363611946&fm=58&bpow=500&bpoh=725")
                .circleCrop()
                .into(ivImage);
        tvName.setText("周星驰到底是个什么样的人");
        tvDesc.setText("周星驰是一个传奇人物,关于他本人有很多矛盾性,好多人对他的评价都很极端。当年有一段时间所有的娱乐头条都指向周");
    }

    private void getMovies() {
        HttpApiServiceProvider.getInstance().provideApiService().albumMovieList(albumId)
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<HomeMovieAlbum>() {
                    @Override
                    protected void onSuccess(HomeMovieAlbum homeMovieAlbum, String msg) {
                        if(!TextUtils.isEmpty(homeMovieAlbum.getAlbumTitle())){
                            tvTitle.setText(homeMovieAlbum.getAlbumTitle());
                        }
                        movies = (ArrayList<HomeMovie>) homeMovieAlbum.getVideoList();
                        // setData runs only on success, so after a failure or exception the grid
                        // gets no layout manager or adapter.
                        setData();
                    }

                    @Override
                    protected void onFail(int code, final String msg, HomeMovieAlbum homeMovieAlbum) {
                        // The server's message is shown; the title and the grid stay as they are.
                        showToast(msg);
                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void setData() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The last argument, 3, must match the span count of the GridLayoutManager above so the
        // spacing lines up with the columns.
        RecyclerHomeItemDecoration decoration = new RecyclerHomeItemDecoration(DisplayUtil.dip2px(this, 2),DisplayUtil.dip2px(this, 1),3);
        // addItemDecoration adds rather than replaces; setData runs once per successful getMovies,
        // which onCreate calls once, so one decoration is added.
        viewMovieList.addItemDecoration(decoration);
        viewMovieList.setLayoutManager(layoutManager);
        // Every movie of the album: the adapter alone stops at six, as the explore tab's row does.
        MainExploreAlbumMovieAdapter adapter = new MainExploreAlbumMovieAdapter(this, movies) {
            @Override
            public int getItemCount() {
                // Reads the movies field at count time; a null list gives an empty grid.
                return movies == null ? 0 : movies.size();
            }
        };
        viewMovieList.setAdapter(adapter);
    }

    @OnClick({R.id.iv_right2})
    public void onClickShare() {
        UMImage image = new UMImage(ExplorerDetailActivity.this, R.drawable.ic_launcher);
        UMWeb web = new UMWeb("https://share.example/");
        //分享标题
        web.setTitle(albumName);
        //分享图标
        web.setThumb(image);
        //分享描述
        web.setDescription("卧龙视频-高清影视大全");
        // setDisplayList limits the panel to the two listed targets; the callback below reacts to
        // the share's outcome.
        new ShareAction(ExplorerDetailActivity.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastManager.showToast("分享成功");
                        //分享奖励
                        ImageUtil.shareCallback(4);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // A cancel only shows a toast; no reward call is made.
                        ToastManager.showToast("取消分享");
                    }
                })
                .open();
    }

    /**
     * 专辑点击次数
     * @param albumId
     */
    private void albumClick(long albumId){
        // The click is only reported; the reply is ignored and only an exception is printed.
        HttpApiServiceProvider.getInstance().provideApiService().albumClick(albumId)
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<JsonElement>() {
                    @Override
                    protected void onSuccess(JsonElement jsonElement, String msg) {

                    }

                    @Override
                    protected void onFail(int code, String msg, JsonElement jsonElement) {

                    }

                    @Override
                    protected void onException(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }
}
