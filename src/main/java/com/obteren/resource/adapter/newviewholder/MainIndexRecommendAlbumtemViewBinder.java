/*
 * Binds one recommended album row on the main index list: a title, a more link to the album's
 * explorer page, an optional banner header, and a three-column grid of the album's movies with a
 * button that reshuffles the grid. onBindViewHolder is the whole path: it reads the
 * HomeMovieAlbum, fills the holder's views and hands the movie list to a new
 * MainIndexRecommendMovieAdapter. Because holders are recycled, each bind sets or clears the
 * listeners, visibilities and adapter that the row depends on. The movieAdapter field is shared by
 * all holders and is overwritten on each bind.
 */
package com.obteren.resource.adapter.newviewholder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MainIndexRecommendMovieAdapter;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.HomeMovie;
import com.obteren.resource.bean.HomeMovieAlbum;
import com.obteren.resource.bean.HomeVideoListBanner;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.DisplayUtil;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.widget.GlideRoundTransform;
import com.obteren.resource.widget.RecyclerHomeItemDecoration;
import com.obteren.resource.widget.multitype.ItemViewBinder;

import java.util.ArrayList;

public class MainIndexRecommendAlbumtemViewBinder extends ItemViewBinder<HomeMovieAlbum, MainIndexRecommendAlbumtemViewBinder.MainIndexMovieItemViewHolder> {

    /**
     * Holds the row's views, looked up once when the item_main_index_recommend_album layout is
     * inflated, so that binds do not repeat the findViewById calls.
     */
    public static class MainIndexMovieItemViewHolder extends BaseViewHolder {
        View layoutRoot;
        ImageView ivImg;
        TextView tvTitle;
        TextView tvMore;

        LinearLayout layoutItemHeader;
        ImageView ivHeaderImage;
        TextView tvHeaderName;
        TextView tvHeaderDesc;
        TextView tvHeaderState;
        TextView tvHeaderProgress;
        TextView tvHeaderScore;

        TextView tvChange;

        RecyclerView recyclerView;

        public MainIndexMovieItemViewHolder(View itemView) {
            super(itemView, itemView.getContext());
            layoutRoot = itemView.findViewById(R.id.layout_root);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            layoutItemHeader = itemView.findViewById(R.id.layout_item_header);
            recyclerView = itemView.findViewById(R.id.recycleView);

            ivHeaderImage = itemView.findViewById(R.id.iv_header_img);
            tvHeaderName = itemView.findViewById(R.id.tv_header_name);
            tvHeaderDesc = itemView.findViewById(R.id.tv_header_desc);
            tvHeaderState = itemView.findViewById(R.id.tv_header_state);
            tvHeaderProgress = itemView.findViewById(R.id.tv_header_progress);
            tvHeaderScore = itemView.findViewById(R.id.tv_header_score);

            tvChange = itemView.findViewById(R.id.tv_change);

        }

    }

    /**
     * Shared across every holder this binder serves and reassigned on each bind that has movies,
     * so after binding album A and then album B it refers to B's adapter.
     */
    private MainIndexRecommendMovieAdapter movieAdapter;

    @Override

    protected MainIndexMovieItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View root = inflater.inflate(R.layout.item_main_index_recommend_album, parent, false);
        return new MainIndexMovieItemViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(MainIndexMovieItemViewHolder holder, HomeMovieAlbum item) {
        holder.tvTitle.setText(item.getAlbumTitle());
        ArrayList<HomeMovie> movies = (ArrayList) item.getVideoList();
        // The listener captures this bind's item, so a recycled holder opens the album it now
        // shows, passing that album's title and id.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2ExplorerDetailActivity(App.getContext(), item.getAlbumTitle(), item.getAlbumId());
            }
        });
        // For a null or empty list, the header is hidden and the grid emptied, so a recycled holder
        // shows nothing of the album it showed last and the change button does nothing.
        if (movies != null && movies.size() != 0) {
            // The header appears only when the album carries a banner; otherwise the else branch
            // below hides it.
            final HomeVideoListBanner banner = item.getBanner();
            if (banner != null) {
                holder.layoutItemHeader.setVisibility(View.VISIBLE);
                // Glide shows the default placeholder until the image loads, and rounds the
                // corners through GlideRoundTransform with the argument 5.
                GlideApp.with(holder.getContext()).load(banner.getImg()).placeholder(R.drawable.bg_movie_default_cer)
                        .transforms(new GlideRoundTransform(holder.getContext(), 5)).into(holder.ivHeaderImage);
                // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
                // progress label instead of leaving a blank gap or the previous album's text.
                if (!TextUtils.isEmpty(banner.getUpdateText())) {
                    holder.tvHeaderProgress.setVisibility(View.VISIBLE);
                    holder.tvHeaderProgress.setText(banner.getUpdateText());
                } else {
                    holder.tvHeaderProgress.setVisibility(View.GONE);
                }
                holder.tvHeaderName.setText(banner.getTitle());
                // The description line is hidden on every bind that has a banner.
                holder.tvHeaderDesc.setVisibility(View.GONE);
                // Dispatches on banner.getType(): 0 opens a video detail page with the id turned
                // into a string, 1 opens an in-app web page, 2 hands the URL to whatever app
                // handles ACTION_VIEW, and 3 opens an explorer page with the banner's title and
                // id; any other type does nothing.
                holder.ivHeaderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (banner.getType()) {
                            case 0:
                                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(banner.getVideoId()));
                                break;
                            case 1:
                                IntentManager.start2WebviewActivity(App.getContext(), banner.getTitle(), banner.getUrl());
                                break;
                            case 2:
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(banner.getUrl()));
                                // The activity is started from the application context rather than
                                // from an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in
                                // that case.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getContext().startActivity(intent);
                                break;
                            case 3:
                                IntentManager.start2ExplorerDetailActivity(App.getContext(), banner.getTitle(), banner.getVideoId());
                                break;
                        }
                    }
                });
                // Uses the same dispatch as the image, so tapping either the image or the name
                // opens the same target.
                holder.tvHeaderName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (banner.getType()) {
                            case 0:
                                IntentManager.start2VideoDetailActivity(App.getContext(), String.valueOf(banner.getVideoId()));
                                break;
                            case 1:
                                IntentManager.start2WebviewActivity(App.getContext(), banner.getTitle(), banner.getUrl());
                                break;
                            case 2:
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(banner.getUrl()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getContext().startActivity(intent);
                                break;
                            case 3:
                                IntentManager.start2ExplorerDetailActivity(App.getContext(), banner.getTitle(), banner.getVideoId());
                                break;
                        }
                    }
                });
            } else {
                holder.layoutItemHeader.setVisibility(View.GONE);
            }
            if (movies != null && movies.size() > 0) {
                // Three columns, so a list of 7 movies lays out as rows of 3, 3 and 1.
                GridLayoutManager layoutManager = new GridLayoutManager(holder.getContext(), 3);
                // Each addItemDecoration call stacks another decoration, so the count check adds
                // one only on a holder's first bind; the last argument matches the grid's 3
                // columns.
                if (holder.recyclerView.getItemDecorationCount() == 0) {
                    holder.recyclerView.addItemDecoration(new RecyclerHomeItemDecoration(DisplayUtil.dip2px(holder.getContext(), 2), DisplayUtil.dip2px(holder.getContext(), 1), 3));
                }
                holder.recyclerView.setLayoutManager(layoutManager);
                // Each bind builds a new adapter over this album's list and stores it in
                // movieAdapter as well as setting it on the grid.
                movieAdapter = new MainIndexRecommendMovieAdapter(holder.getContext(), movies);
                holder.recyclerView.setAdapter(movieAdapter);
            }
            holder.tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shuffle the album this button belongs to, not the last one bound
                    MainIndexRecommendMovieAdapter adapter = (MainIndexRecommendMovieAdapter) holder.recyclerView.getAdapter();
                    if (null != adapter) {
                        adapter.changeData();
                    }
                }
            });
        } else {
            holder.layoutItemHeader.setVisibility(View.GONE);
            holder.recyclerView.setAdapter(null);
        }
    }

}
