/*
 * Shows up to six HomeMovie entries as cards, each with a cover, a title and an optional update
 * label, and opens the video detail screen from the cover or the title. It binds much like
 * HomeMovieAdapter but inflates its own row layout, applies GlideRoundTransform to the cover and
 * throttles taps on the cover. The list and context are set once in the constructor.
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

public class MainExploreAlbumMovieAdapter extends RecyclerView.Adapter<MainExploreAlbumMovieAdapter.ViewHolder> {

    private Context context;
    private List<HomeMovie> movies;
    private OnContentClickListener contentClickListener;

    public MainExploreAlbumMovieAdapter(Context context, List<HomeMovie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_explore_movie,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null list or a null entry returns before anything is set, so a recycled card keeps its
        // previous content.
        if(movies == null||movies.get(position)==null)return;

        // A new GlideRoundTransform is built with the context and 5 on every bind, and the
        // placeholder shows while the cover loads.
        GlideApp.with(context)
                .load(movies.get(position).getImgUrl())
                .placeholder(R.drawable.bg_movie_default_cer)
                .transforms(new GlideRoundTransform(context, 5))
                .into(holder.ivImage);

        // Visibility is set in both branches so a recycled card never keeps a label that this
        // movie lacks.
        if(!TextUtils.isEmpty(movies.get(position).getUpdateText())){
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(movies.get(position).getUpdateText());
        }else {
            holder.tvProgress.setVisibility(View.GONE);
        }
        holder.tvName.setText(movies.get(position).getTitle());

        // Only the first tap in each 1000 ms window gets through. Example: taps at 0, 300 and 1100
        // ms open the detail screen twice, at 0 and 1100.
        RxView.clicks(holder.ivImage).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Navigation uses the application context, not the adapter's context, and
                        // reads the movie at the bound position when the tap happens.
                        IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
                    }
                });

        // Title taps have no throttle, so each one starts the detail screen.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(movies.get(position).getVideoId()));
            }
        });

    }



    @Override
    public int getItemCount() {
        int count = movies==null?0:movies.size();
        // Example: 8 movies give 6 rows, 3 movies give 3, and a null list gives 0.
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

    public void setItemClickListener(OnContentClickListener listener){
        this.contentClickListener = listener;
    }

    public interface OnContentClickListener{
        void onContentClick(HomeMovie homeMovie);
    }
}
