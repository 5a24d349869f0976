/*
 * Shows favourite videos as rows with a cover image and title; a tap opens the video's detail page
 * by its id, and a long press opens a dialog to confirm removing the favourite. The selection
 * checkbox is hidden on every bind. The context passed in must be a FragmentActivity, since the
 * dialog is shown through its support fragment manager.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.fragment.dialog.ConfirmCancelFavorBuilder;
import com.obteren.resource.fragment.dialog.ConfirmCancelFavorFragment;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.MyLog;

import java.util.List;

public class MovieFavorListAdapter extends RecyclerView.Adapter<MovieFavorListAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<HomeMovie> movies;

    private Context context;
    private OnItemClickListener onItemClickListener;
    private boolean isShow;

    public MovieFavorListAdapter(Context context, List<HomeMovie> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must refresh the rows.
     */
    public void setItems(List<HomeMovie> movies) {
        this.movies = movies;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_favor_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HomeMovie movie = movies.get(position);
        if (movies == null) {
            return;
        }
        GlideApp
                .with(context)
                .load(movie.getImgUrl())
                .placeholder(R.drawable.bg_movie_default_cer)
                .into(holder.ivImg);
        holder.tvName.setText(movie.getTitle());
        MyLog.d("TEST----title:" + movie.getTitle());

        // Listeners are replaced on each bind, so a recycled row always acts on the movie it
        // currently shows.
        holder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2VideoDetailActivity(context, movie.getVideoId() + "");
            }
        });
        holder.itemview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The builder receives the video id as a string together with the movie itself.
                ConfirmCancelFavorFragment confirmFragment = new ConfirmCancelFavorBuilder().buildDialog(movie.getVideoId() + "", movie);
                confirmFragment.setCancelable(true);
                // The cast fails unless the adapter's context is a FragmentActivity.
                confirmFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "ConfirmCancelFavorFragment");
                // Consumed, so lifting the finger does not also open the detail page.
                return true;
            }
        });

        // Hidden on every bind, so no recycled row shows a checkbox in this list.
        holder.cbSelect.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView ivImg;
        TextView tvName;
        CheckBox cbSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemview = itemView;
            ivImg = itemview.findViewById(R.id.iv_img);
            tvName = itemview.findViewById(R.id.tv_name);
            cbSelect = itemview.findViewById(R.id.cb_select);
        }
    }


    /**
     * Long-press contract taking the pressed view and the adapter position.
     */
    public interface OnItemClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * 设置item点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
