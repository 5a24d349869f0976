package com.obteren.resource.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.model.DownloadMoviePlay;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.LocalFileServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the finished episode downloads (one row per episode: poster, "title第N集", size). In edit
 * mode a tap toggles the row's checkbox; otherwise it plays the episode offline, from its local
 * playlist served on the loopback server.
 */
public class MovieDownloadedListAdapter extends RecyclerView.Adapter<MovieDownloadedListAdapter.ViewHolder> {

    private Activity activity;
    private List<DownloadMoviePlay> movies;
    private boolean isShow;

    public MovieDownloadedListAdapter(Activity activity, List<DownloadMoviePlay> movies) {
        this.activity = activity;
        this.movies = new ArrayList<>(movies);
    }

    /**
     * Switches edit mode (checkboxes shown) and redraws the rows.
     */
    public void isShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with the list's current items; the caller refreshes the adapter. The
     * adapter keeps its own copy, so the fragment's delete pass can shrink its list on a worker
     * thread while the rows are laid out.
     */
    public void setItems(List<DownloadMoviePlay> movies) {
        this.movies = new ArrayList<>(movies);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_downloading_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final DownloadMoviePlay movie = movies.get(position);
        GlideApp.with(activity)
                .load(movie.getImgUrl())
                .placeholder(R.drawable.bg_movie_default_hor)
                .into(holder.ivImg);
        final String title = movie.getTitle() + "第" + (movie.getJishu() + 1) + "集";
        holder.tvName.setText(title);
        holder.progressBar.setVisibility(View.GONE);
        holder.tvSpeed.setText(R.string.downloads_done);
        holder.tvTotal.setText(movie.getTotalFileSize());
        holder.cbSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(movie.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    movie.setSelect(!movie.isSelect());
                    holder.cbSelect.setChecked(movie.isSelect());
                } else {
                    IntentManager.start2VideoDownloadDetailActivity(activity, String.valueOf(movie.getVideoId()),
                            LocalFileServer.localUrl(movie.getFilePath()), title, movie.getJishu());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        CheckBox cbSelect;
        View progressBar;
        TextView tvSpeed;
        TextView tvTotal;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            cbSelect = itemView.findViewById(R.id.cb_select);
            progressBar = itemView.findViewById(R.id.progress_bar);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
            tvTotal = itemView.findViewById(R.id.tv_total);
        }
    }
}
