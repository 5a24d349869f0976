/*
 * Lists viewing-history entries as rows from my_view_history_item, each showing a cover image
 * loaded through GlideApp, the title, and how far playback got as a percentage. getItemCount caps
 * the rows at six, so only the first six HistoryMovie entries are ever bound. Tapping the cover or
 * the title opens the video detail screen for that entry's video id, started from the application
 * context. A content click listener can be stored through setItemClickListener.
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
import com.obteren.resource.model.HistoryMovie;
import com.obteren.resource.util.IntentManager;

import java.util.List;

public class ViewHistoryMovieAdapter extends RecyclerView.Adapter<ViewHistoryMovieAdapter.ViewHolder> {

    private Context context;

    private List<HistoryMovie> movies;

    public ViewHistoryMovieAdapter(Context context, List<HistoryMovie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.my_view_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // A null list or a null entry returns before any view is touched, so the row keeps
        // whatever it showed when it was last bound.
        if (movies == null || movies.get(position) == null) {
            return;
        }
        GlideApp.with(context)
                .load(movies.get(position).getImgUrl())
                .placeholder(R.drawable.bg_movie_default_cer)
                .into(holder.ivImage);

        String title = movies.get(position).getTitle();
        holder.tvName.setText(title);
        // a zero total time (length not known) shows 0% rather than dividing by zero
        final int percent = (int) (movies.get(position).getTotalTime()==0L?0L:movies.get(position).getLastViewTime()*100L/movies.get(position).getTotalTime());
        holder.tvPercent.setText(percent+"%");
        // Both listeners look up the movie at the position captured when the row was bound and
        // pass its video id as a string.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // At most six rows are reported: a list of ten entries gives 6, and a list of four gives
        // 4.
        return movies == null  ? 0  : (movies.size()>6 ? 6: movies.size()) ;
    }

    public void setItemClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    private OnContentClickListener contentClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View layoutRoot;
        ImageView ivImage;
        TextView tvName;
        TextView tvPercent;


        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            ivImage = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvPercent = view.findViewById(R.id.tv_percent);
        }
    }

    public interface OnContentClickListener{
        void onContentClick(HomeMovie homeMovie);
    }


}
