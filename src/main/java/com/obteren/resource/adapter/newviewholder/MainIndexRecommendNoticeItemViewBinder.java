/*
 * Binds the notice ticker of the main index list: the texts of all notices in a
 * HomeIndexNoticeResult are joined into one line in the tv_content view, and tapping that line
 * opens the system notice list. A null or empty notice list hides the whole content layout and a
 * non-empty one shows it again, so a recycled holder switches cleanly between the two states.
 */
package com.obteren.resource.adapter.newviewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obteren.resource.R;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.HomeIndexNotice;
import com.obteren.resource.bean.HomeIndexNoticeResult;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.widget.multitype.ItemViewBinder;

import java.util.List;

public class MainIndexRecommendNoticeItemViewBinder extends ItemViewBinder<HomeIndexNoticeResult, MainIndexRecommendNoticeItemViewBinder.MainIndexRecommendNoticeViewHolder> {

    public static class MainIndexRecommendNoticeViewHolder extends BaseViewHolder {

        TextView tvContent;
        LinearLayout layoutRoot;

        public MainIndexRecommendNoticeViewHolder(View itemView) {
            super(itemView, itemView.getContext());
            layoutRoot = itemView.findViewById(R.id.layout_content);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

    }

    @Override
    protected MainIndexRecommendNoticeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_main_index_recommend_notice, parent, false);
        return new MainIndexRecommendNoticeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(final MainIndexRecommendNoticeViewHolder holder, HomeIndexNoticeResult item) {
        List<HomeIndexNotice> notices = item.getItems();
        if (notices != null && notices.size() > 0) {
            holder.layoutRoot.setVisibility(View.VISIBLE);
            // Each text is followed by two spaces, so texts A and B become "A  B  " with a
            // trailing gap; a null text appends the four characters null, as StringBuffer does.
            StringBuffer content = new StringBuffer();
            for (HomeIndexNotice notice : notices) {
                content.append(notice.getText());
                content.append("  ");
            }
            MyLog.d("TEST---notices.get(0).getText()");
            holder.tvContent.setText(content);
            // A TextView with marquee ellipsizing scrolls its text only while it is selected.
            holder.tvContent.setSelected(true);
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's context is cast to Activity, so this row must be inflated from
                    // an Activity context or the tap throws a ClassCastException.
                    IntentManager.start2SystemNoticeListActivity((Activity) holder.getContext());
                }
            });
        } else {
            holder.layoutRoot.setVisibility(View.GONE);
        }
    }

}
