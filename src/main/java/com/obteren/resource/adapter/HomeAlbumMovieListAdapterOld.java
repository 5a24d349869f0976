/*
 * Shows a list of HomeMovie entries as rows, each with a cover image, a title and labelled actor,
 * category and area lines, and opens the video detail screen when a row is tapped. The adapter
 * keeps the context and the list reference it was given. onCreateViewHolder inflates each row and
 * caches its subviews in ViewHolder. onBindViewHolder fills those subviews for one position, and
 * getItemCount treats a null list as empty.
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
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.util.IntentManager;

import java.util.List;

public class HomeAlbumMovieListAdapterOld extends RecyclerView.Adapter<HomeAlbumMovieListAdapterOld.ViewHolder> {

    private Context context;
    private List<HomeMovie> movies;

    public HomeAlbumMovieListAdapterOld(Context context, List<HomeMovie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_movie_list,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final HomeMovie movie = movies.get(position);
        if (movies==null){
            return;
        }
        // Glide loads the cover asynchronously and is tied to the adapter's context, not to the
        // row's view.
        Glide.with(context).load(movie.getImgUrl()).into(holder.ivImg);

        holder.tvName.setText(movie.getTitle());
        // Each label is a fixed prefix joined to the raw field, so a null actor shows as the
        // prefix followed by "null".
        holder.tvActor.setText("主演:"+movie.getActor());
        holder.tvType.setText("类型:"+movie.getCategory());
        holder.tvArea.setText("地区:"+movie.getArea());
        holder.tvSource.setText("来源:"+"接口没返回");

        // The listener looks the movie up again at click time, using the position captured at
        // bind. It therefore reads whatever the list holds at that index when tapped, and passes
        // that movie's video id as a string.
        holder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.start2VideoDetailActivity(context, String.valueOf(movies.get(position).getVideoId()));
            }
        });

    }


    @Override
    public int getItemCount() {
        // With a null list the count is 0, so nothing is ever bound.
        return movies==null?0:movies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivImg;
        TextView tvName;
        TextView tvActor;
        TextView tvType;
        TextView tvArea;
        TextView tvSource;
        /**
         * The row's root is kept so that the whole row, not only one child view, takes the click
         * listener.
         */
        View itemview;

        public ViewHolder(View itemview) {
            super(itemview);
            this.itemview=itemview;
            ivImg=itemview.findViewById(R.id.iv_cover);
            tvName=itemview.findViewById(R.id.tv_name);
            tvActor=itemview.findViewById(R.id.tv_actor);
            tvType=itemview.findViewById(R.id.tv_type);
            tvArea=itemview.findViewById(R.id.tv_area);
            tvSource=itemview.findViewById(R.id.tv_source);


        }
    }
}
