/*
 * Shows a list of movie items, each with a cover loaded through Glide, a title and a date line.
 * Taps go to an optional listener. A tap on the row reports the item and its position, and a tap
 * on the tvSub button reports the item alone. The list belongs to the caller and is read both at
 * bind time and when a tap happens.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obteren.resource.R;
import com.obteren.resource.bean.MainMovieList;

import java.util.List;

public class MainMovieListAdapter extends RecyclerView.Adapter<MainMovieListAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list, used directly. Changes to it appear only after the adapter is notified.
     */
    private List<MainMovieList.MovieItem> movies;
    private OnItemClickListener itemClickListener;

    public MainMovieListAdapter(Context context, List<MainMovieList.MovieItem> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zuiju_movie_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The item is fetched before the null check, so binding requires a non-null list.
        final MainMovieList.MovieItem movie = movies.get(position);
        if (movies == null) {
            return;
        }
        Glide.with(context)
                .load(movie.getImgurl())
                .into(holder.ivImg);
        holder.tvName.setText(movie.getTitle());
        holder.tvAddress.setText(movie.getDate());

        holder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is fixed at bind time and is passed on as is. The item is read
                    // from movies at tap time.
                    itemClickListener.onItemClick(movies.get(position), position);
                }
            }

        });

        // tvSub has its own click listener, so a tap on it goes only to onSubBtnClick and not to
        // the row listener.
        holder.tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onSubBtnClick(movies.get(position));
                }
            }
        });


    }


    /**
     * A null list gives zero rows, the same as an empty one.
     */
    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;//item 视图
        ImageView ivImg;
        TextView tvName;
        TextView tvAddress;
        TextView tvProgress;
        TextView tvHot;
        TextView tvSub;

        public ViewHolder(View itemview) {
            super(itemview);
            this.itemview = itemview;
            ivImg = itemview.findViewById(R.id.iv_cover);
            tvName = itemview.findViewById(R.id.tv_name);
            tvAddress = itemview.findViewById(R.id.tv_address);
            tvProgress = itemview.findViewById(R.id.tv_progress);
            tvHot = itemview.findViewById(R.id.tv_hot);
            tvSub = itemview.findViewById(R.id.tv_sub);

        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off both the row callback and the button
     * callback.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Row taps reach onItemClick with the position fixed at bind time. Taps on tvSub reach only
     * onSubBtnClick.
     */
    public interface OnItemClickListener {
        void onItemClick(MainMovieList.MovieItem movieItem, int position);

        void onSubBtnClick(MainMovieList.MovieItem movieItem);
    }

}
