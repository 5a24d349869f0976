/*
 * Shows the viewing history as a vertical list and lets the user select and delete entries.
 * onCreate binds the views, registers with EventBus, styles the header, and loads history from
 * MovieService.getAllMoviesByTime into one list that it shares with the adapter. Every later step
 * changes that same list and then calls notifyDataSetChanged. The right header text toggles edit
 * mode, the all button flips every entry's selection, and delete removes selected entries on a
 * background thread before pruning the list on the main thread. A RefreshHistoryEvent updates one
 * entry's last-viewed episode and times in place.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obteren.resource.R;
import com.obteren.resource.adapter.ViewHistoryListAdapter;
import com.obteren.resource.event.EditModeEvent;
import com.obteren.resource.event.RefreshHistoryEvent;
import com.obteren.resource.event.SelectAllEvent;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.model.MovieService;
import com.obteren.resource.util.MyLog;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewHistoryListActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recycleView)
    RecyclerView rvMovie;
    @BindView(R.id.layout_del)
    LinearLayout layoutDel;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    /**
     * isEdit tracks whether the delete bar is showing; isSelectAll changes only in onClickAll, so
     * selecting items one by one in the adapter does not change it.
     */
    private boolean isEdit = false;
    private boolean isSelectAll = false;
    private ViewHistoryListAdapter adapter;
    /**
     * The same list instance is given to the adapter, so removing or editing entries here changes
     * what the adapter shows once it is notified.
     */
    private List<HistoryMovie> movies;

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_left)
    TextView tvLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_history_list);

        ButterKnife.bind(this);
        // Registration is what delivers RefreshHistoryEvent to onEventMainThread; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        initUI();

        // initData must come after ButterKnife.bind, because it uses rvMovie.
        initData();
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
        tvTitle.setText("观看历史");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvRight.setText("编辑");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.white));
    }

    private void initData() {
        movies = MovieService.getInstance().getAllMoviesByTime();
        adapter = new ViewHistoryListAdapter(this, movies);
        //RecyclerView的布局管理器，Android为我们提供了线性布局、网格布局、瀑布流布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rvMovie.setLayoutManager(layoutManager);
        //设置item动画
        rvMovie.setItemAnimator(new DefaultItemAnimator());
        //为RecyclerView添加适配器
        rvMovie.setAdapter(adapter);
    }


    @OnClick(R.id.tv_right)
    public void onClickRight(){

        // Leaving edit mode hides the delete bar and calls adapter.isShow(false) but keeps each
        // entry's select flag and posts no event; entering it also posts EditModeEvent(true).
        if(isEdit){
            tvRight.setText("编辑");
            layoutDel.setVisibility(View.GONE);
            isEdit = false;

            if(adapter != null){
                adapter.isShow(false);
            }

        }else {
            tvRight.setText("取消");
            layoutDel.setVisibility(View.VISIBLE);
            isEdit = true;

            EventBus.getDefault().post(new EditModeEvent(true));

            if(adapter != null){
                adapter.isShow(true);
            }
        }
    }


    @OnClick(R.id.tv_all)
    public void onClickAll(){

        // Example: the first tap sets isSelectAll to true, marks every entry as selected and shows
        // 取消全选; the second tap sets them all back to false and shows 全选.
        isSelectAll = !isSelectAll;

        EventBus.getDefault().post(new SelectAllEvent(isSelectAll));

        if(isSelectAll){
            tvAll.setText("取消全选");
        }else {
            tvAll.setText("全选");
        }

        MyLog.d("TEST----isSelectAll----:"  + isSelectAll);

        // The SelectAllEvent is posted in either case, but entries are marked only when the
        // adapter exists.
        if(adapter != null){

            for(HistoryMovie m : movies){
                m.setSelect(isSelectAll);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_del)
    public void onClickDel(){

        // The scan stops at the first selected entry; with an empty list or nothing selected it
        // shows a toast and returns without starting the deletion.
        boolean hasSelect = false;
        for(HistoryMovie m : movies){
            Log.d("TEST","TEST-----select:" + m.isSelect());

            if(m.isSelect()){
                hasSelect = true;

                break;
            }
        }

        if(!hasSelect){
            showToast("请选择要删除的历史记录");
            return;
        }

        MyLog.d("TEST----start del----");


        // Deletion runs on a new single-thread executor, and the result is delivered on the main
        // thread, where the entries leave the list and it is redrawn.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                //删除历史记录
                for(HistoryMovie m : movies){

                    if(m.isSelect()){
                        MovieService.getInstance().deleteMovies(m);
                    }

                }

                subscriber.onNext(true);
            }
        })
                //订阅发生在单独的后台线程
                .subscribeOn(Schedulers.from(Executors.newSingleThreadExecutor()))
                //观察在UI线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean info) {

                        if(info){
                            showToast("操作成功");

                            //界面上删除
                            Iterator<HistoryMovie> it = movies.iterator();
                            // Here on the main thread, as the list is the adapter's. Removal goes
                            // through the iterator so the list can shrink during traversal
                            // without a ConcurrentModificationException. Only selected entries
                            // with a non-empty video id leave the list.
                            while (it.hasNext()){
                                HistoryMovie m = it.next();

                                // Selected entries with an empty video id stay in the list; each
                                // one that is removed is also passed to deleteMovies here on the
                                // main thread.
                                if(!TextUtils.isEmpty(m.getVideoId()) && m.isSelect()){
                                    MovieService.getInstance().deleteMovies(m);

                                    it.remove();
                                }
                            }

                            // A single full refresh is done after the loop rather than one per
                            // removal.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });



    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from arriving at an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //更新集数监听
    public void onEventMainThread(RefreshHistoryEvent event) {
        // Entries are matched by video id with TextUtils.equals, so two null ids also match; only
        // the first match is updated before the loop stops.
        if (event != null && event.historyMovie != null) {

            for(HistoryMovie m : movies){

                if(TextUtils.equals(event.historyMovie.getVideoId(),m.getVideoId())){

                    m.setLastViewJi(event.historyMovie.getLastViewJi());
                    m.setLastViewTime(event.historyMovie.getLastViewTime());
                    m.setViewTime(event.historyMovie.getViewTime());

                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

            }

        }
    }

}
