/*
 * Shows watch history as a mixed list. Entries of type 1 become header rows that show the entry's
 * title. All other entries become movie rows with a cover, the episode, the total duration and the
 * remaining time. An edit mode, switched with isShow, shows a checkbox on each movie row. In that
 * mode a tap flips the entry's select flag and rebinds; otherwise the tap opens the detail screen.
 * The select flags live on the HistoryMovie objects, so the caller can read them back from the
 * list it passed in.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.obteren.resource.R;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.JZUtils;
import com.obteren.resource.util.MyLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ViewHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HistoryMovie> movies;
    private Context context;
    /**
     * Edit mode flag. It is read both at bind time, for checkbox visibility, and at tap time, to
     * choose between toggling and navigating.
     */
    private boolean isShow;

    public ViewHistoryListAdapter(Context context, List<HistoryMovie> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Every row is rebound, so all checkboxes appear or disappear at once.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
        MyLog.d("TEST----isShow:" + isShow);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only returns 1 or 2, so the null return is
        // not reached through it.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_movie_time, parent, false);
            return new ViewHolderTime(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_history, parent, false);
            return new ViewHolderData(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HistoryMovie movie = movies.get(position);
        if (movies == null) {
            return;
        }
        if (holder instanceof ViewHolderData) {
            // The next line makes the episode one-based: a lastViewJi of 2 gives "Title  第3集",
            // meaning episode 3. The total time is formatted by JZUtils.stringForTime.
            GlideApp.with(context).load(movie.getImgUrl()).placeholder(R.drawable.bg_movie_default_cer).into(((ViewHolderData) holder).ivImg);
            ((ViewHolderData) holder).tvTitle.setText(movie.getTitle() + "  第" + (movie.getLastViewJi() + 1) + "集");
            ((ViewHolderData) holder).tvTotal.setText(JZUtils.stringForTime(movie.getTotalTime()));
            // The remaining time is shown only when the total is not below the last viewed time. For
            // a total of 600000 and a last view of 150000, it shows stringForTime(450000).
            // Otherwise the text is cleared, so a recycled row keeps no other movie's time.
            if (movie.getTotalTime() >= movie.getLastViewTime()) {
                ((ViewHolderData) holder).tvTime.setText("剩余 " + JZUtils.stringForTime(movie.getTotalTime() - movie.getLastViewTime()));
            } else {
                ((ViewHolderData) holder).tvTime.setText("");
            }
            // Only the first click in each 1000 ms window is passed on, so a quick double tap
            // cannot open the detail screen twice or flip a checkbox back.
            RxView.clicks(((ViewHolderData) holder).itemview)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)//快速点击
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (isShow) {
                                Log.d("TEST", "TEST-----onClick1:" + movie.isSelect());
                                // The flag is flipped on the shared HistoryMovie, then all rows
                                // are rebound so the checkbox shows the new value.
                                movie.setSelect(!movie.isSelect());
                                Log.d("TEST", "TEST-----onClick2:" + movie.isSelect());
                                refreshData();
                            } else {
                                // Navigation here uses the adapter's own context.
                                IntentManager.start2VideoDetailActivity(context, String.valueOf(movie.getVideoId()));
                            }
                        }
                    });
            // Visibility is set in both modes, so a recycled row always matches the current mode.
            if (isShow) {
                ((ViewHolderData) holder).cbSelect.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolderData) holder).cbSelect.setVisibility(View.GONE);
            }
            // The checked state is refreshed only in edit mode. Outside it the checkbox is hidden,
            // so whatever state it held is not seen.
            if (isShow) {
                ((ViewHolderData) holder).cbSelect.setChecked(movie.isSelect());
            }
        } else if (holder instanceof ViewHolderTime) {
            ((ViewHolderTime) holder).tvTime.setText(movie.getTitle());
        }
    }

    private void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    /**
     * Returns the raw entry as Object, and getItemViewType casts it back to HistoryMovie.
     */
    public Object getItem(int position) {
        return movies.get(position);
    }

    /**
     * Entries of type 1 are shown as time headers, all others as history items.
     */
    @Override
    public int getItemViewType(int position) {
        HistoryMovie historyMovie = (HistoryMovie) getItem(position);
        if (historyMovie.getType() == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an entry's id changes when entries before it are added
        // or removed.
        return position;
    }

    static class ViewHolderData extends RecyclerView.ViewHolder {
        View itemview;
        ImageView ivImg;
        TextView tvTitle;
        TextView tvTime;
        TextView tvTotal;
        CheckBox cbSelect;

        public ViewHolderData(View itemView) {
            super(itemView);
            // The root view is kept because the whole row is the click target in onBindViewHolder.
            itemview = itemView;
            ivImg = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            cbSelect = itemView.findViewById(R.id.cb_select);
            tvTotal = itemView.findViewById(R.id.tv_total);
        }
    }

    static class ViewHolderTime extends RecyclerView.ViewHolder {
        TextView tvTime;
        View itemview;

        public ViewHolderTime(View itemView) {
            super(itemView);
            itemview = itemView;
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
