/*
 * Shows CategoryVideoList.VideoItem entries as cards with a cover and a title, and opens the video
 * detail screen when either one is tapped. It inflates the same row layout as
 * HomeTypeMovieListAdapter but fills only the image and the title. It has no update label and no
 * click throttling. The list reference is set in the constructor and can be replaced through
 * setItems.
 */
package com.obteren.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.bean.CategoryVideoList;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;

import java.util.List;

public class HomeTypeMovieListAdapterOld extends RecyclerView.Adapter<HomeTypeMovieListAdapterOld.ViewHolder> {

    private List<CategoryVideoList.VideoItem> movies;
    private Context context;

    public HomeTypeMovieListAdapterOld(Context context, List<CategoryVideoList.VideoItem> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Swaps the reference only. Callers must notify the adapter before the rows refresh.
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

        // Returns early on a null list or a null entry, leaving whatever the recycled view last
        // showed.
        if(movies == null||movies.get(position)==null)return;

        // The placeholder shows until the cover loads.
        GlideApp.with(context)
                .load(movies.get(position).getImgUrl())
                .placeholder(R.drawable.bg_movie_default_cer)
                .into(holder.ivImage);

        holder.tvName.setText(movies.get(position).getTitle());

        // Both handlers look up the item at the bound position when tapped and pass its video id
        // as a string. Rapid taps each start the detail screen.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.start2VideoDetailActivity(context, String.valueOf(movies.get(position).getVideoId()));
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.start2VideoDetailActivity(context, String.valueOf(movies.get(position).getVideoId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return movies==null?0:movies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        View layoutRoot;
        ImageView ivImage;
        TextView tvName;
        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            ivImage = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);

        }
    }
}
