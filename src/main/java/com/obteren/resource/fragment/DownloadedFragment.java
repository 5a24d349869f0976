/*
 * Shows the downloaded movies from DownloadMovieService in a RecyclerView and reacts to EventBus
 * events for edit mode, select-all, delete and refresh. The view is inflated and wired once; later
 * onCreateView calls reuse it, so EventBus and Aria registration happen once and are undone in
 * onDestroy. Handlers touch the adapter only while isUserVisiable is true, and a refresh seen
 * while hidden sets isNeedRefresh so setUserVisibleHint reloads on becoming visible. Deletion runs
 * on a private single-thread scheduler, and the list is reloaded on the main thread after each
 * removal.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arialyy.aria.core.Aria;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MovieDownloadedListAdapter;
import com.obteren.resource.event.DelSelectlEvent;
import com.obteren.resource.event.EditModeEvent;
import com.obteren.resource.event.RefreshDownloadedEvent;
import com.obteren.resource.event.SelectAllEvent;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.model.DownloadMovieService;
import com.obteren.resource.util.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadedFragment extends BaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView rvMovie;
    private View view;
    private List<DownloadMoviePlay> movies;
    private MovieDownloadedListAdapter adapter;
    /**
     * One worker thread for all deletions, so two delete runs queue in order instead of
     * overlapping.
     */
    private Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * Written only by setUserVisibleHint, so it stays false until that is first called, and until
     * then every handler below skips its adapter work.
     */
    private boolean isUserVisiable;
    /**
     * Raised by every RefreshDownloadedEvent and cleared only when setUserVisibleHint reloads the
     * list.
     */
    private boolean isNeedRefresh;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads it.
     */
    public static DownloadedFragment newInstance() {
        DownloadedFragment downloadedTabFragment = new DownloadedFragment();
        Bundle bundle = new Bundle();
        downloadedTabFragment.setArguments(bundle);
        return downloadedTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so a second onCreateView returns it and skips binding, registration
        // and initUI; EventBus rejects registering the same subscriber twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_downloaded_list, null, false);
            ButterKnife.bind(this, view);
            EventBus.getDefault().register(this);
            Aria.download(this).register();
            initUI();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisiable = isVisibleToUser;
        MyLog.d("==DownloadedFragment===setUserVisibleHint===" + isVisibleToUser+";isNeedRefresh:"+isNeedRefresh);
        // Reloads only when visible and a refresh is pending; clearing the flag first means one
        // reload however many refresh events arrived meanwhile.
        if (isUserVisiable && isNeedRefresh) {
            isNeedRefresh = false;
            movies = DownloadMovieService.getInstance().getAllDownloadedMovies();
            MyLog.d("TEST----hhhhhhhhh-movies size:" + movies.size());
            adapter.setItems(movies);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        List<DownloadMoviePlay> movies = DownloadMovieService.getInstance().getAllDownloadedMovies();
        // Only sizes are compared, so a stored list with the same count but different items is not
        // redrawn here.
        if(movies.size()!=this.movies.size()){
            this.movies = movies;
            adapter.setItems(movies);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onCreateView.
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
    }

    private void initUI() {
        initData();
    }

    private void initData() {
        // A null result from the service is replaced by an empty list, so the adapter and later
        // size checks always get a list here.
        movies = DownloadMovieService.getInstance().getAllDownloadedMovies();
        if (movies == null) {
            movies = new ArrayList<>();
        }
        adapter = new MovieDownloadedListAdapter(getActivity(), movies);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMovie.setLayoutManager(layoutManager);
        //解决刷新闪烁问题
        ((SimpleItemAnimator) rvMovie.getItemAnimator()).setSupportsChangeAnimations(false);
        rvMovie.setAdapter(adapter);
    }

    /**
     * Ignored while hidden, so only the visible page switches its adapter's edit display.
     */
    public void onEventMainThread(EditModeEvent event) {
        if (adapter != null) {
            if (isUserVisiable) {
                adapter.isShow(event.isShow);
            }
        }
    }

    /**
     * Direct-call form of the EditModeEvent handler, with the same visibility rule.
     */
    public void editMode(boolean isShow) {
        if (adapter != null) {
            if (isUserVisiable) {
                adapter.isShow(isShow);
            }
        }
    }

    /**
     * Sets each item's selection in place, then redraws every row.
     */
    public void onEventMainThread(SelectAllEvent event) {
        if (adapter == null) {
            return;
        }
        if (isUserVisiable) {
            for (DownloadMoviePlay item : movies) {
                item.setSelect(event.isSelectAll);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DelSelectlEvent event) {
        MyLog.d("TEST-----DelSelectlEvent:hahha");
        if (adapter == null) {
            return;
        }
        if (isUserVisiable) {
            // A hidden fragment ignores the delete request entirely.
            startdelete();
        }
    }

    /**
     * synchronized only covers building the subscription. The deletion itself runs later on the
     * scheduler thread, over a copy of movies made here: movies itself is changed only on the
     * main thread.
     */
    private synchronized void startdelete() {
        MyLog.d("TEST-----movies size before:" + this.movies.size());
        // The loading dialog is dismissed from onNext, which always runs at least once, or from
        // onError.
        showLoadingDialog();
        final List<DownloadMoviePlay> items = new ArrayList<>(movies);
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // Each selected item has its stored record deleted, then its Aria task cancelled
                // with file removal, then is dropped from the copy.
                Iterator<DownloadMoviePlay> iterator = items.iterator();
                while (iterator.hasNext()) {
                    DownloadMoviePlay item = iterator.next();
                    if (item.getIsSelect()) {
                        MyLog.d("TEST-----delete id:" + item.getTaskId() + ";title:" + item.getTitle() + ";jishu:" + item.getJishu());
                        DownloadMovieService.getInstance().deleteDownloadMovieStateRecord(String.valueOf(item.getVideoId()),item);
                        Aria.download(this).load(item.getTaskId()).cancel(true);
                        iterator.remove();
                        // Emits once per deleted item, so the main thread rereads the list after
                        // each deletion.
                        subscriber.onNext(1);
                    }
                }
                // This final 0 is sent even when nothing was selected, so onNext always reloads
                // and closes the dialog; two selected items give onNext(1), onNext(1), onNext(0),
                // three reloads in all.
                subscriber.onNext(0);
            }
        });

        // subscribeOn runs the deletion loop on the single worker; observeOn moves every onNext
        // back to the main thread, where movies and the adapter are changed.
        observable.subscribeOn(scheduler).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    	dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(Integer count) {
                        // count is ignored; each emission rereads the stored list, so the rows
                        // follow the service's state, not the local copy.
                        movies = DownloadMovieService.getInstance().getAllDownloadedMovies();
                        MyLog.d("TEST-----movies size afterr:" + movies.size());
                        adapter.setItems(movies);
                        adapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                    }
                });
    }

    public void onEventMainThread(RefreshDownloadedEvent event) {
        // Raised even when visible, so the next switch to visible reloads once more.
        isNeedRefresh = true;
        MyLog.d("TEST------hahamovies size 1111");
        // The field is refreshed whether or not visible; only the adapter update waits for
        // visibility.
        movies = DownloadMovieService.getInstance().getAllDownloadedMovies();
        if (adapter != null) {
            if (isUserVisiable) {
                MyLog.d("TEST------hahamovies size:" + movies.size());
                adapter.setItems(movies);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
