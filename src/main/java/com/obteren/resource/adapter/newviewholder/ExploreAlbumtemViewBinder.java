/*
 * Binds one HomeMovieAlbum row of a multi-type list: the album title, a "共N部" count that opens the
 * explorer detail screen for the album's title and id, and a nested three-column grid of the
 * album's videos. onCreateViewHolder inflates item_explore_album, and the holder finds its views
 * once. Each bind then builds a new layout manager and a new MainExploreAlbumMovieAdapter from the
 * album's current video list. Because holders are reused for different albums, every bind resets
 * the count text, its click handler and the grid contents instead of relying on earlier state.
 */
package com.obteren.resource.adapter.newviewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MainExploreAlbumMovieAdapter;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.widget.RecyclerHomeItemDecoration;
import com.obteren.resource.widget.multitype.ItemViewBinder;

import java.util.ArrayList;

public class ExploreAlbumtemViewBinder extends ItemViewBinder<HomeMovieAlbum, ExploreAlbumtemViewBinder.ExploreMovieItemViewHolder> {

    @Override
    protected ExploreMovieItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_explore_album, parent, false);
        return new ExploreMovieItemViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ExploreMovieItemViewHolder holder, final HomeMovieAlbum item) {
        holder.tvTitle.setText(item.getAlbumTitle());

        ArrayList<HomeMovie> videoList = (ArrayList<HomeMovie>) item.getVideoList();
        holder.tvMore.setVisibility(View.VISIBLE);

        // With a video count of 12 the label reads "共12部".
        holder.tvMore.setText("共" + item.getVideoCount() + "部");
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the item from this bind, so a tap opens the album most
                // recently bound to this holder.
                IntentManager.start2ExplorerDetailActivity(App.getContext(),item.getAlbumTitle(),item.getAlbumId());
            }
        });

        // For a null or empty video list, the grid is emptied, so a recycled holder shows none of
        // the videos of the album it showed last.
        if (videoList != null && videoList.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(holder.getContext(), 3);
            // A reused holder already carries the decoration from its first bind; checking the
            // count stops a second decoration from being added on later binds, which would stack
            // the gaps.
            if (holder.recyclerView.getItemDecorationCount() == 0) {
                holder.recyclerView.addItemDecoration(new RecyclerHomeItemDecoration(DisplayUtil.dip2px(holder.getContext(), 2), DisplayUtil.dip2px(holder.getContext(), 1), 3));
            }
            holder.recyclerView.setLayoutManager(layoutManager);
            // A fresh adapter on each bind makes the grid show this album's videos rather than
            // those of the album the holder showed before.
            MainExploreAlbumMovieAdapter mainExploreAlbumMovieAdapter = new
                    MainExploreAlbumMovieAdapter(holder.getContext(), item.getVideoList());
            holder.recyclerView.setAdapter(mainExploreAlbumMovieAdapter);

        } else {
            holder.recyclerView.setAdapter(null);
        }
    }


    public static class ExploreMovieItemViewHolder extends BaseViewHolder {

        View layoutRoot;
        ImageView ivImg;

        TextView tvTitle;
        // 更多
        TextView tvMore;

        RecyclerView recyclerView;


        public ExploreMovieItemViewHolder(View itemView) {
            super(itemView, itemView.getContext());
            layoutRoot = itemView.findViewById(R.id.layout_root);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycleView);
        }
    }

}
