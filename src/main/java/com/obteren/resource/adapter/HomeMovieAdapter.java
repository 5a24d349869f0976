/*
 * Shows up to six HomeMovie entries as cards, each with a cover, a title and an optional update
 * label, and opens the video detail screen when the cover or title is tapped. The adapter holds
 * the context and list reference it was given, plus an optional OnContentClickListener set through
 * setItemClickListener. onBindViewHolder fills one card per position and reports each tap to that
 * listener before navigating. getItemCount caps the row count, so entries past the sixth are never
 * bound.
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

import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;

import java.util.List;

public class HomeMovieAdapter extends RecyclerView.Adapter<HomeMovieAdapter.ViewHolder> {

    private Context context;
    private List<HomeMovie> movies;
    /**
     * Stays null until setItemClickListener is called. Both click handlers check it first, so taps
     * still navigate when no listener is set.
     */
    private OnContentClickListener contentClickListener;

    public HomeMovieAdapter(Context context,List<HomeMovie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_movie,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null list or a null entry at this position returns at once. Nothing is reset, so the
        // card keeps whatever its recycled view last showed.
        if(movies == null||movies.get(position)==null)return;

        // The placeholder shows until the cover loads.
        GlideApp.with(context)
                .load(movies.get(position).getImgUrl())
                .placeholder(R.drawable.bg_movie_default_cer)
                .into(holder.ivImage);

        // The progress label is hidden when the update text is null or empty and shown otherwise.
        // Both branches set the visibility because a recycled card may still carry the other
        // state.
        if(!TextUtils.isEmpty(movies.get(position).getUpdateText())){
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(movies.get(position).getUpdateText());
        }else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        holder.tvName.setText(movies.get(position).getTitle());

         // Both the cover and the title tell the content click listener, if one is set, and open
         // the detail page. The video id is passed as a string.
         holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contentClickListener != null) {
                            contentClickListener.onContentClick(movies.get(position));
                        }
                        IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));

                    }
                });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(movies.get(position));
                }
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
            }
        });

    }



    @Override
    public int getItemCount() {
        int count = movies==null?0:movies.size();
        // Example: 10 movies give 6 rows, 4 movies give 4, and a null list gives 0.
        return count>6?6:count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        View layoutRoot;
        ImageView ivImage;
        TextView tvName;
        TextView tvProgress;
        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            ivImage = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvProgress = view.findViewById(R.id.tv_progress);
        }
    }

    /**
     * Replaces any earlier listener. Passing null switches the callback off.
     */
    public void setItemClickListener(OnContentClickListener listener){
        this.contentClickListener = listener;
    }

    /**
     * Receives the tapped movie before the detail screen opens.
     */
    public interface OnContentClickListener{
        void onContentClick(HomeMovie homeMovie);
    }
}
