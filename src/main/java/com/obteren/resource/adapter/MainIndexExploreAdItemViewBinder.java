/*
 * Binds an Ad row in a multitype list. The ad image is loaded with Glide, and a tap on it opens
 * the ad link and reports the click to the server. A null item hides the row content instead of
 * binding it. The click report goes through the shared API service, and the list never sees its
 * outcome.
 */
package com.obteren.resource.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.obteren.resource.R;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.multitype.ItemViewBinder;

public class MainIndexExploreAdItemViewBinder extends ItemViewBinder<Ad, MainIndexExploreAdItemViewBinder.MainIndexRecommendNoticeViewHolder> {


    @Override
    protected MainIndexRecommendNoticeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_main_index_explore_ad, parent, false);
        return new MainIndexRecommendNoticeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(MainIndexRecommendNoticeViewHolder holder, Ad item) {
        // A null Ad keeps the row but sets its content to GONE. A recycled holder that last showed
        // an ad therefore hides its old image.
        if (item != null) {
            holder.layoutRoot.setVisibility(View.VISIBLE);
            Glide.with(holder.getContext()).load(item.getAdImgUrl()).into(holder.ivAd);
            holder.ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the ad link is null or empty, the tap does nothing. The outer web view
                    // does not open and no click is reported.
                    if (!TextUtils.isEmpty(item.getAdUrl())) {
                        IntentManager.start2OuterWebviewActivity(item.getAdUrl());
                        adClick(item.getId());
                    }
                }
            });
        } else {
            holder.layoutRoot.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the click report for this id on the network schedulers. Success and server failure are
     * both ignored, and an exception only prints its stack trace.
     */
    private void adClick(long id) {
        HttpApiServiceProvider.getInstance().provideApiService().bannerClick(id)
                .compose(RxUtil.<JsonElement>netWorkSchedules())
                .subscribe(new ApiResultCallBack<JsonElement>() {
                    @Override
                    protected void onSuccess(JsonElement jsonElement, String msg) {

                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    protected void onFail(int status, String error, JsonElement jsonElement) {

                    }

                });
    }

    /**
     * Holds the row container, which is shown or hidden per item, and the ad image that carries
     * the click listener.
     */
    public static class MainIndexRecommendNoticeViewHolder extends BaseViewHolder {
        LinearLayout layoutRoot;
        ImageView ivAd;

        public MainIndexRecommendNoticeViewHolder(View root) {
            super(root, root.getContext());
            layoutRoot = root.findViewById(R.id.layout_content);
            ivAd = root.findViewById(R.id.iv_ad);
        }
    }

}
