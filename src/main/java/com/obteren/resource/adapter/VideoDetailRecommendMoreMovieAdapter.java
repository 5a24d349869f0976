/*
 * Binds HomeMovie entries to cover-and-title rows in a RecyclerView and loads each cover through
 * Glide, showing a default drawable until it arrives. The constructor keeps the caller's list
 * object itself, not a copy, so rows follow later edits to that list once the adapter is notified.
 * Click handlers are attached during each bind. They look up the movie at the bound position only
 * when tapped, and they check the content listener at that moment too, so the listener may be set
 * after rows are bound.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;

import java.util.List;

/**
 * Recommended movies shown in full, with no cap on the row count. Tapping the cover or the title
 * tells the content click listener, if one is set, and opens the detail screen for that row's video.
 */
public class VideoDetailRecommendMoreMovieAdapter extends RecyclerView.Adapter<VideoDetailRecommendMoreMovieAdapter.ViewHolder> {
    /**
     * Rows to show, shared with the caller. A null list makes getItemCount return 0, so nothing is
     * bound.
     */
    private List<HomeMovie> movies;
    /**
     * Used only as the Glide context. Taps start the detail screen with App.getContext() instead.
     */
    private Context context;
    private OnContentClickListener contentClickListener;

    public interface OnContentClickListener {
        void onContentClick(HomeMovie homeMovie);
    }

    public VideoDetailRecommendMoreMovieAdapter(Context context, List<HomeMovie> videoMovies) {
        this.context = context;
        movies = videoMovies;
    }

    @Override
    public VideoDetailRecommendMoreMovieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_movie, parent, false);
        return new VideoDetailRecommendMoreMovieAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoDetailRecommendMoreMovieAdapter.ViewHolder holder, final int position) {
        // A null entry returns early, so a recycled row keeps the cover, title and click handlers
        // it last had.
        if (movies == null || movies.get(position) == null) {
            return;
        }
        GlideApp.with(context).load(movies.get(position).getImgUrl()).placeholder(R.drawable.bg_movie_default_cer).into(holder.ivImage);
        holder.tvName.setText(movies.get(position).getTitle());
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the detail screen is started, so it sees the tapped
                // movie first. With no listener set, the screen still opens.
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(movies.get(position));
                }
                // The id is passed as its decimal string, so an id of 42 is sent as "42".
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
            }
        });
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

    @Override
    public int getItemCount() {
        // Every entry is counted, so a list of 20 movies yields 20 rows.
        return movies == null ? 0 : movies.size();
    }

    public void setItemClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View layoutRoot;
        ImageView ivImage;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            ivImage = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
