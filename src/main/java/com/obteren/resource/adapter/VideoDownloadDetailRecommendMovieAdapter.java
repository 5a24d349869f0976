/*
 * Shows up to six recommended HomeMovie rows on a screen that closes once a pick is made. Tapping
 * a cover or a title first checks for a network connection. If there is one, it opens the detail
 * screen for that video and finishes the hosting activity; if not, it shows only a toast and the
 * current screen stays. The context given to the constructor serves both as the Glide context and
 * as the activity to finish, so it must be an Activity.
 */
package com.obteren.resource.adapter;

import android.app.Activity;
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
import com.obteren.resource.util.AppUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.ToastManager;

import java.util.List;

public class VideoDownloadDetailRecommendMovieAdapter extends RecyclerView.Adapter<VideoDownloadDetailRecommendMovieAdapter.ViewHolder> {
    private List<HomeMovie> movies;
    /**
     * Every tap that passes the network check casts this to Activity, so a non-Activity context
     * would throw ClassCastException at that point.
     */
    private Context context;
    private OnContentClickListener contentClickListener;

    public interface OnContentClickListener {
        void onContentClick(HomeMovie homeMovie);
    }

    public VideoDownloadDetailRecommendMovieAdapter(Context context, List<HomeMovie> videoMovies) {
        this.context = context;
        movies = videoMovies;
    }

    @Override
    public VideoDownloadDetailRecommendMovieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_movie, parent, false);
        return new VideoDownloadDetailRecommendMovieAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoDownloadDetailRecommendMovieAdapter.ViewHolder holder, final int position) {
        // A null list or null entry leaves the recycled row as it was, including its old click
        // handlers.
        if (movies == null || movies.get(position) == null) {
            return;
        }
        GlideApp.with(context).load(movies.get(position).getImgUrl()).placeholder(R.drawable.bg_movie_default_cer).into(holder.ivImage);
        holder.tvName.setText(movies.get(position).getTitle());
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked at tap time, not at bind time. With no connection the
                // toast appears, and the method returns before navigating or finishing.
                if (!AppUtil.isNetworkAvailable(context)) {
                    ToastManager.showToast("当前无网络");
                    return;
                }
                // The detail screen is started while this activity is still alive, and only then
                // is the activity finished. Reversing the two steps would have the start call come
                // from a finishing screen.
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
                ((Activity) context).finish();
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title gets the same check-then-navigate-then-finish sequence as the cover,
                // so both tap targets behave the same.
                if (!AppUtil.isNetworkAvailable(context)) {
                    ToastManager.showToast("当前无网络");
                    return;
                }
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at six. A list of 9 shows 6 rows, a list of 3 shows 3, and a null
        // list shows none.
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
