/*
 * Binds the explore screen's header row, inflated from item_explore_header, with a search box, a
 * history icon and a download icon. Each bind wires their click handlers: the search layout and
 * the text field both open search, history opens the viewing history list, and download opens the
 * download list for a logged-in user or the login screen otherwise. A caller may register an
 * OnDelClickListener through setItemClickListener; when one is present at bind time, it takes over
 * the history icon's click.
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
import com.obteren.resource.bean.ExploreHeader;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.widget.multitype.ItemViewBinder;

public class ExploreHeaderItemViewBinder extends ItemViewBinder<ExploreHeader, ExploreHeaderItemViewBinder.ExploreHeaderViewHolder> {

    @Override
    protected ExploreHeaderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_explore_header, parent, false);
        return new ExploreHeaderViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(final ExploreHeaderViewHolder holder, ExploreHeader item) {
        holder.ivDownload.setVisibility(View.VISIBLE);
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
        holder.ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.start2ViewHistoryListActivity(holder.getContext());
            }
        });
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read when the icon is tapped, not when the row is bound, so
                // logging in after binding takes effect on the next tap.
                if (AppInfoSPManager.getInstance().isLogined()) {
                    IntentManager.start2MyDownloadActivity(holder.getContext());
                } else {
                    IntentManager.start2LoginActivity(holder.getContext());
                }
            }
        });
        // Android keeps one click listener per view, so this second setOnClickListener replaces
        // the history handler set above; with a listener registered, tapping the history icon
        // calls onDelClick and no longer opens the history list.
        if (delClickListener != null) {
            holder.ivHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delClickListener.onDelClick();
                }
            });
        }

    }

    /**
     * Only rows bound after this call are affected, because the listener is read during
     * onBindViewHolder.
     */
    public void setItemClickListener(OnDelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    private OnDelClickListener delClickListener;

    public interface OnDelClickListener {
        void onDelClick();
    }

    public static class ExploreHeaderViewHolder extends BaseViewHolder {

        LinearLayout layoutSearch;

        ImageView ivHistory;

        TextView tvContent;
        ImageView ivDownload;


        public ExploreHeaderViewHolder(View itemView) {
            super(itemView, itemView.getContext());

            layoutSearch = itemView.findViewById(R.id.layout_search);
            ivHistory = itemView.findViewById(R.id.iv_history);
            tvContent = itemView.findViewById(R.id.et_content);
            ivDownload = itemView.findViewById(R.id.iv_download);
        }


    }

}
