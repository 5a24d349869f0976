/*
 * Binds the search header at the top of the main index list: a search box, a history icon and a
 * download icon, each opening another screen through IntentManager. The bind reads nothing from
 * the item. Every bind only reattaches the click listeners and makes the download icon visible.
 * Whether the download icon opens the download list or the login screen depends on the login state
 * at the moment of the tap.
 */
package com.obteren.resource.adapter.newviewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obteren.resource.R;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.MainIndexRecommendHeader;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.widget.multitype.ItemViewBinder;

public class MainIndexRecommendHeaderItemViewBinder extends ItemViewBinder<MainIndexRecommendHeader, MainIndexRecommendHeaderItemViewBinder.MainRecommendHeaderViewHolder> {

    public static class MainRecommendHeaderViewHolder extends BaseViewHolder {
        LinearLayout layoutSearch;
        ImageView ivHistory;
        ImageView ivDownload;
        TextView tvContent;

        public MainRecommendHeaderViewHolder(View itemView) {
            super(itemView, itemView.getContext());
            layoutSearch = itemView.findViewById(R.id.layout_search);
            ivHistory = itemView.findViewById(R.id.iv_history);
            ivDownload = itemView.findViewById(R.id.iv_download);
            // The et_content view is held as a TextView, and the bind only gives it a click
            // listener.
            tvContent = itemView.findViewById(R.id.et_content);
        }

    }

    /**
     * Set only through setItemClickListener; a later call replaces the earlier listener, and
     * passing null clears it.
     */
    private OnHistoryClickListener historyClickListener;

    public interface OnHistoryClickListener {
        void onHistoryClick();
    }

    public void setItemClickListener(OnHistoryClickListener clickListener) {
        this.historyClickListener = clickListener;
    }

    @Override
    protected MainRecommendHeaderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_explore_header, parent, false);
        return new MainRecommendHeaderViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(final MainRecommendHeaderViewHolder holder, MainIndexRecommendHeader item) {
        // The search container and its text view both open the search screen, so a tap on either
        // area starts a search.
        holder.layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2SearchActivity(holder.getContext());
            }
        });
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2SearchActivity(holder.getContext());
            }
        });
        // The download icon is forced visible on every bind.
        holder.ivDownload.setVisibility(View.VISIBLE);
        holder.ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2ViewHistoryListActivity(holder.getContext());
            }
        });
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the icon is tapped rather than at bind time, so a user who
                // logs in after the row is shown reaches the download list on the next tap.
                if (AppInfoSPManager.getInstance().isLogined()) {
                    IntentManager.start2MyDownloadActivity(holder.getContext());
                } else {
                    IntentManager.start2LoginActivity(holder.getContext());
                }
            }
        });
    }

}
