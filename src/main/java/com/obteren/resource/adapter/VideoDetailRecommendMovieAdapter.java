/*
 * Shows at most the first six HomeMovie entries as cover-and-title rows. A tap on either the cover
 * or the title opens the detail screen for that row's video id. The list is kept as given, not
 * copied. The cap in getItemCount is what limits binding to positions 0 through 5, so
 * onBindViewHolder never reads past the sixth entry even when the list is longer.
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

public class VideoDetailRecommendMovieAdapter extends RecyclerView.Adapter<VideoDetailRecommendMovieAdapter.ViewHolder> {
    /**
     * Rows to show, shared with the caller. When it is null, the count is 0 and binding is
     * skipped.
     */
    private List<HomeMovie> movies;
    private Context context;
    private OnContentClickListener contentClickListener;

    public interface OnContentClickListener {
        void onContentClick(HomeMovie homeMovie);
    }

    public VideoDetailRecommendMovieAdapter(Context context, List<HomeMovie> videoMovies) {
        this.context = context;
        movies = videoMovies;
    }

    @Override
    public VideoDetailRecommendMovieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_movie, parent, false);
        return new VideoDetailRecommendMovieAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoDetailRecommendMovieAdapter.ViewHolder holder, final int position) {
        // A null list or null entry returns early, leaving the recycled row's previous cover,
        // title and handlers in place.
        if (movies == null || movies.get(position) == null) {
            return;
        }
        // Glide is given the adapter's context, so the image request is tied to that context's
        // lifecycle.
        GlideApp.with(context).load(movies.get(position).getImgUrl()).placeholder(R.drawable.bg_movie_default_cer).into(holder.ivImage);
        holder.tvName.setText(movies.get(position).getTitle());
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation uses the application context from App.getContext(), not the adapter's
                // context.
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list size limited to six. A list of 10 gives 6 rows, a list of 4 gives
        // 4, and a null list gives 0.
        return movies == null ? 0 : movies.size() <= 6 ? movies.size() : 6;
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
