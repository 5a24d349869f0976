/*
 * Shows up to six home movie cards in a recycler list. Each card has a rounded cover, an optional
 * update label and a title, and a tap on the cover or title opens the video detail screen. The
 * constructor also cuts three fixed three-item windows from the movie list. changeData rotates the
 * shown list through those windows and calls notifyDataSetChanged after each swap. An optional
 * content listener hears each tap before the detail screen starts.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.widget.GlideRoundTransform;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MainIndexRecommendMovieAdapter extends RecyclerView.Adapter<MainIndexRecommendMovieAdapter.ViewHolder> {

    /**
     * Three-item windows cut from the constructor's list. Each window stays null when the list is
     * too short to hold it.
     */
    List<HomeMovie> subList1 = null;
    List<HomeMovie> subList2 = null;
    List<HomeMovie> subList3 = null;
    /**
     * Tracks which window changeData treats as current. It starts at 1 while movies still holds
     * the full list, so the first call shows subList2, not subList1.
     */
    private int subListIndex = 1;
    private Context context;
    private List<HomeMovie> movies;
    private OnContentClickListener contentClickListener;

    /**
     * The list is kept as given. The windows are subList views backed by it, so a structural
     * change to the caller's list afterwards leaves their behaviour undefined.
     */
    public MainIndexRecommendMovieAdapter(Context context, List<HomeMovie> movies) {
        this.context = context;
        this.movies = movies;
        // Neighbouring windows are separated by one skipped item. With 13 movies, subList1 holds
        // indices 1-3, subList2 holds 5-7 and subList3 holds 9-11. Indices 0, 4, 8 and 12 fall in
        // no window.
        if (movies.size() >= 5) {
            subList1 = movies.subList(1, 4);
        }
        if (movies.size() >= 9) {
            subList2 = movies.subList(5, 8);
        }
        if (movies.size() >= 13) {
            subList3 = movies.subList(9, 12);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_index_recommend_movie_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // When the list or its entry is null, binding stops early. A recycled holder then keeps
        // whatever it last showed.
        if (movies == null || movies.get(position) == null) {
            return;
        }
        //加载影片封面
        GlideApp.with(context)
                .load(movies.get(position).getImgUrl())
                .placeholder(R.drawable.bg_movie_default_cer)
                .transforms(new GlideRoundTransform(context,5))
                .into(holder.ivImage);


        // Both branches set visibility, so a recycled row never keeps an earlier movie's update
        // label.
        if (!TextUtils.isEmpty(movies.get(position).getUpdateText())) {
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(movies.get(position).getUpdateText());
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        holder.tvName.setText(movies.get(position).getTitle());
        // The description line is hidden for every row in this list.
        holder.tvDesc.setVisibility(View.GONE);
        // Only the first cover tap in each second tells the content click listener, if one is set,
        // and opens the detail screen.
        RxView.clicks(holder.ivImage).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // movies is read when the tap happens, not at bind time. After changeData
                        // swaps the list, the same position refers to the new list's item.
                        if (contentClickListener != null) {
                            contentClickListener.onContentClick(movies.get(position));
                        }
                        IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
                    }
                });

        // Taps on the title are not throttled, unlike taps on the cover, but they do the same two
        // things.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(movies.get(position));
                }
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));

            }
        });


    }


    /**
     * Caps the row count at six. Four movies give 4 rows, ten give 6, and any three-item window
     * gives 3.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (movies == null) {
            count = 0;
        } else if (movies.size() <= 6) {
            count = movies.size();
        } else {
            count = 6;
        }
        return count;
    }

    /**
     * Rotates 1 → 2 → 3 → 1, moving only when the next window exists; otherwise the index and the
     * list stay as they are. With fewer than 9 movies nothing changes. With 9 to 12 movies the
     * first call reaches window 2, and it stays there from then on.
     */
    public void changeData() {
        if (subListIndex == 1) {
            if (subList2 != null) {
                subListIndex = 2;
                movies = subList2;
                notifyDataSetChanged();
            }
        } else if (subListIndex == 2) {
            if (subList3 != null) {
                subListIndex = 3;
                movies = subList3;
                notifyDataSetChanged();
            }
        } else if (subListIndex == 3) {
            if (subList1 != null) {
                subListIndex = 1;
                movies = subList1;
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Replaces any earlier listener. Passing null stops the callbacks, but taps still open the
     * detail screen.
     */
    public void setItemClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View layoutRoot;
        ImageView ivImage;
        TextView tvName;
        TextView tvDesc;
        TextView tvState;
        TextView tvProgress;
        TextView tvScore;

        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            ivImage = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
            tvState = view.findViewById(R.id.tv_state);
            tvProgress = view.findViewById(R.id.tv_progress);
            tvScore = view.findViewById(R.id.tv_score);
        }
    }

    public interface OnContentClickListener {

        void onContentClick(HomeMovie homeMovie);
    }

}
