/*
 * Binds a HomeBannerResult row to a RollScalePagerView carousel inflated from item_explore_banner.
 * When the result has banners, each bind builds a MainIndexRecommendBannerAdapter over them and
 * installs an IconExploreHintView with selected and unselected dot drawables. It then sets the
 * adapter and starts playback with the delay and animation duration given below.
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

public class ExploreBannerItemViewBinder extends ItemViewBinder<HomeBannerResult, ExploreBannerItemViewBinder.ExploreBannerViewHolder> {

    @Override
    protected ExploreBannerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_explore_banner, parent, false);
        return new ExploreBannerViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ExploreBannerViewHolder holder, HomeBannerResult item) {
        List<HomeBanner> banners = item.getBanners();
        // A null or empty banner list skips all setup, so the pager keeps whatever adapter and
        // hint view it had before.
        if (banners != null && banners.size() > 0) {
            // The banner adapter receives the pager itself as well as the banner list.
            MainIndexRecommendBannerAdapter bannerAdapter = new MainIndexRecommendBannerAdapter(holder.rollpageview, banners);
            holder.rollpageview.setHintView(new IconExploreHintView(App.getContext(), R.drawable.icon_dot_selected_new, R.drawable.icon_dot_unselected_new));
            holder.rollpageview.setAdapter(bannerAdapter);
            holder.rollpageview.startPlayDelay(5000);
            holder.rollpageview.setAnimationDuration(1000);
        }
    }


    public static class ExploreBannerViewHolder extends BaseViewHolder {

        RollScalePagerView rollpageview;


        public ExploreBannerViewHolder(View itemView) {
            super(itemView, itemView.getContext());
            rollpageview = itemView.findViewById(R.id.rollpageview);

        }


    }

}
