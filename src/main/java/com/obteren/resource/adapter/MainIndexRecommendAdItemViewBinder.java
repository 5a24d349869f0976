/*
 * Binds an Ad row in a recycler list. The ad image is loaded with Glide, an animated GIF result is
 * set to loop many times, and a tap opens the ad link and reports the click to the server. A null
 * item hides the row content. The Glide listener only adjusts the loaded resource and lets the
 * image reach the view as usual. The click report goes through the shared API service and its
 * result is not used.
 */
package com.obteren.resource.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonElement;
import com.obteren.resource.R;
import com.obteren.resource.adapter.viewholder.BaseViewHolder;
import com.obteren.resource.bean.Ad;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.multitype.ItemViewBinder;

/**
 * recyclerview item cv 列表广告位
 */

public class MainIndexRecommendAdItemViewBinder extends ItemViewBinder<Ad, MainIndexRecommendAdItemViewBinder.MainIndexRecommendNoticeViewHolder> {

    @Override
    protected MainIndexRecommendNoticeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_main_index_recommend_ad, parent, false);
        return new MainIndexRecommendNoticeViewHolder(root);
    }



    @Override
    protected void onBindViewHolder(MainIndexRecommendNoticeViewHolder holder, Ad item) {
        // A null Ad sets the content to GONE rather than removing the row, so a recycled holder
        // does not show the last ad it bound.
        if (item != null) {
            holder.layoutRoot.setVisibility(View.VISIBLE);
            // The listener is attached before into(), so it receives the decoded resource of this
            // request. That resource is a GifDrawable when the URL serves a GIF.
            Glide.with(holder.getContext()).load(item.getAdImgUrl()).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves the failure to Glide's default handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // Only animated results are touched. A static bitmap passes through unchanged,
                    // and a GIF gets a loop count of 99999 in place of the count it would
                    // otherwise use.
                    if (resource instanceof GifDrawable) {
                        //设置gif循环
                        ((GifDrawable) resource).setLoopCount(99999);
                    }
                    // Returning false lets Glide go on to set the resource into ivAd. Returning
                    // true would stop Glide from setting it.
                    return false;
                }
            }).into(holder.ivAd);
            holder.ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the ad link is null or empty, the tap neither opens the outer web view
                    // nor sends a click report.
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
     * ignored, and an exception only prints its stack trace.
     */
    private void adClick(long id) {
        HttpApiServiceProvider.getInstance().provideApiService()
                .bannerClick(id)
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
     * Holds the content container, which is shown or hidden per item, and the ad image that
     * carries both the Glide load and the click listener.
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
