/*
 * Shows a list of CategoryVideoList.VideoItem entries as cards, each with a cover, a title and an
 * optional update label, and opens the video detail screen from the cover or the title. The list
 * reference can be swapped through setItems after construction. onBindViewHolder reads that list
 * for each position, and getItemCount sizes the list from it. Taps on the cover are throttled, but
 * taps on the title are not.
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
import com.obteren.resource.R;
import com.obteren.resource.bean.CategoryVideoList;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HomeTypeMovieListAdapter extends RecyclerView.Adapter<HomeTypeMovieListAdapter.ViewHolder> {

    private List<CategoryVideoList.VideoItem> movies;
    private Context context;

    public HomeTypeMovieListAdapter(Context context,List<CategoryVideoList.VideoItem> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Only the reference is replaced. The RecyclerView redraws only after the caller notifies the
     * adapter of the change.
     */
    public void setItems(List<CategoryVideoList.VideoItem> items){
        this.movies = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type_movie_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null list or a null entry returns early and leaves the recycled card unchanged.
        if(movies == null||movies.get(position)==null)return;

        GlideApp.with(context)
                .load(movies.get(position).getImgUrl())
                .placeholder(R.drawable.bg_movie_default_cer)
                .into(holder.ivImage);

        // Null or empty update text hides the header progress label; otherwise the label shows the
        // text.
        if(!TextUtils.isEmpty(movies.get(position).getUpdateText())){
            holder.tvHeaderProgress.setVisibility(View.VISIBLE);
            holder.tvHeaderProgress.setText(movies.get(position).getUpdateText());
        }else {
            holder.tvHeaderProgress.setVisibility(View.GONE);
        }

        holder.tvName.setText(movies.get(position).getTitle());

        // throttleFirst lets the first tap through and drops any others within the next 1000 ms.
        // Example: taps at 0, 400 and 1200 ms open the detail screen only at 0 and 1200.
        RxView.clicks(holder.ivImage).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The item is read at tap time from the current list at the bound
                        // position, so after setItems the new list supplies the video id.
                        IntentManager.start2VideoDetailActivity(context, String.valueOf(movies.get(position).getVideoId()));
                    }
                });

        // Title taps are not throttled, so each quick repeat starts the detail screen again.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.start2VideoDetailActivity(context, String.valueOf(movies.get(position).getVideoId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return movies==null?0:movies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        View layoutRoot;
        ImageView ivImage;
        TextView tvName;
        TextView tvHeaderProgress;
        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            ivImage = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvHeaderProgress = view.findViewById(R.id.tv_header_progress);
        }
    }
}
