/*
 * Binds an ExploreTopicResult row to a horizontally scrolling list of topics inflated from
 * item_explore_topic. Each bind with a non-empty topic list gives the nested RecyclerView a new
 * horizontal LinearLayoutManager and a new ExploreTopicAdapter over the result's topics.
 */
package com.obteren.resource.adapter.newviewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obteren.resource.R;
import com.obteren.resource.adapter.ExploreTopicAdapter;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.ExploreTopic;
import com.obteren.resource.bean.ExploreTopicResult;
import com.obteren.resource.widget.multitype.ItemViewBinder;

import java.util.ArrayList;

public class ExploreTopicItemViewBinder extends ItemViewBinder<ExploreTopicResult, ExploreTopicItemViewBinder.ExploreTopicItemViewHolder> {

    @Override
    protected ExploreTopicItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_explore_topic, parent, false);
        return new ExploreTopicItemViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ExploreTopicItemViewHolder holder, ExploreTopicResult item) {
        ArrayList<ExploreTopic> topics = (ArrayList<ExploreTopic>) item.getTopics();

        // A null or empty topic list leaves the nested list untouched, so a reused holder keeps
        // the topics of the row it showed before.
        if (topics != null && topics.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.getContext());
            // Horizontal orientation lays the topics out in a single scrolling row instead of the
            // default vertical column.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            ExploreTopicAdapter topicAdapter = new ExploreTopicAdapter(holder.getContext(), item.getTopics());
            holder.recyclerView.setAdapter(topicAdapter);
        }
    }


    public static class ExploreTopicItemViewHolder extends BaseViewHolder {

        View layoutRoot;
        TextView tvTitle;

        TextView tvMore;
        RecyclerView recyclerView;

        public ExploreTopicItemViewHolder(View itemView) {
            super(itemView, itemView.getContext());
            layoutRoot = itemView.findViewById(R.id.layout_root);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycleView);
        }


    }

}
