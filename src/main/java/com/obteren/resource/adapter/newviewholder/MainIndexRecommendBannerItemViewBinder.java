/*
 * Binds the top banner carousel of the main index list from a HomeBannerResult. Each bind with at
 * least one banner builds a new MainIndexRecommendBannerAdapter over the list, installs a dot hint
 * view on the RollScalePagerView, sets the adapter and starts automatic play.
 */
package com.obteren.resource.adapter.newviewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MainIndexRecommendBannerAdapter;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.bean.HomeBannerResult;
import com.obteren.resource.widget.multitype.ItemViewBinder;
import com.obteren.resource.widget.rollpager.IconExploreHintView;
import com.obteren.resource.widget.rollpager.RollScalePagerView;

import java.util.List;

public class MainIndexRecommendBannerItemViewBinder extends ItemViewBinder<HomeBannerResult, MainIndexRecommendBannerItemViewBinder.MainIndexRecommendBannerViewHolder> {

    public static class MainIndexRecommendBannerViewHolder extends BaseViewHolder {
        RollScalePagerView rollpageview;

        public MainIndexRecommendBannerViewHolder(View itemView) {
            super(itemView, itemView.getContext());
            rollpageview = itemView.findViewById(R.id.rollpageview);
        }

    }

    @Override
    protected MainIndexRecommendBannerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_main_index_recommend_banner, parent, false);
        return new MainIndexRecommendBannerViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(MainIndexRecommendBannerViewHolder holder, HomeBannerResult item) {
        List<HomeBanner> homeBanners = item.getBanners();
        // A null or empty list leaves the view untouched, so a recycled holder keeps whatever
        // carousel it showed last.
        if (homeBanners != null && homeBanners.size() > 0) {
            // The adapter receives the pager view itself as well as the banner list.
            MainIndexRecommendBannerAdapter bannerAdapter = new MainIndexRecommendBannerAdapter(holder.rollpageview, homeBanners);
            // The two drawables are the selected and unselected dots of the page indicator.
            holder.rollpageview.setHintView(new IconExploreHintView(App.getContext(),
                    R.drawable.icon_dot_selected_new, R.drawable.icon_dot_unselected_new));
            holder.rollpageview.setAdapter(bannerAdapter);
            // Play is started with 5000 and the animation duration set to 1000, both after the
            // adapter is in place.
            holder.rollpageview.startPlayDelay(5000);
            holder.rollpageview.setAnimationDuration(1000);
        }

    }

}
