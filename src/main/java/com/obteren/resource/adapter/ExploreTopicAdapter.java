/*
 * Backs a RecyclerView of explore topics. Each row draws a topic's cover and album title, and a
 * tap starts the explore detail screen for that topic. The context given at construction is used
 * for layout inflation, image loading and starting the screen. The list is read by reference, so
 * changes the caller makes show after a notify call.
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
import com.obteren.resource.bean.ExploreTopic;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.widget.GlideRoundTransform;

import java.util.List;

/**
 * The explore page's horizontal topic row: each topic's cover with its title; a tap opens the
 * topic's album in the explore detail screen.
 */
public class ExploreTopicAdapter extends RecyclerView.Adapter<ExploreTopicAdapter.ViewHolder> {

    private Context context;
    private List<ExploreTopic> topics;

    public ExploreTopicAdapter(Context context, List<ExploreTopic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_explore_topic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ExploreTopic topic = topics.get(position);
        // Covers are loaded with rounded corners (radius 5 is passed to GlideRoundTransform) and
        // show the default horizontal poster until they arrive.
        GlideApp.with(context)
                .load(topic.getImg())
                .placeholder(R.drawable.bg_movie_default_hor)
                .transforms(new GlideRoundTransform(context, 5))
                .into(holder.ivImg);
        holder.tvName.setText(topic.getAlbumTitle());
        // The topic is captured at bind time, so a recycled row opens the topic it was last bound
        // to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2ExplorerDetailActivity(context, topic.getAlbumTitle(),
                        topic.getAlbumId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list of rows instead of a crash.
        return topics == null ? 0 : topics.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
