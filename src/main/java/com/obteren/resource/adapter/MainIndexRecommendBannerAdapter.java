/*
 * Supplies pages of home banners to a looping, scaling pager. Each page shows a rounded,
 * center-cropped image with the banner title. Taps on the image are throttled and routed by banner
 * type, and the click is then reported to the server. The banner list is assigned once by the list
 * constructor. Both getView and getRealCount read that list, so its size decides which positions
 * produce a page.
 */
package com.obteren.resource.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jakewharton.rxbinding.view.RxView;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.GlideRoundTransform;
import com.obteren.resource.widget.rollpager.LoopScalePagerAdapter;
import com.obteren.resource.widget.rollpager.RollScalePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MainIndexRecommendBannerAdapter extends LoopScalePagerAdapter {

    /**
     * Starts empty, so the count is zero and getView returns null until a list is assigned. The
     * list constructor replaces it with the caller's own list.
     */
    private List<HomeBanner> bannerList = new ArrayList<>();

    public MainIndexRecommendBannerAdapter(RollScalePagerView roll, boolean hasHead) {
        super(roll);
    }


    /**
     * The size is read before the assignment, so a null list throws here. An empty list gives a
     * pager with no real pages.
     */
    public MainIndexRecommendBannerAdapter(RollScalePagerView roll, List<HomeBanner> datas) {
        this(roll, datas.size() > 0);
        this.bannerList = datas;
    }


    @Override
    public View getView(ViewGroup container, int position) {
        // Guards the index. With an empty list, or with a position past the last banner, no page
        // is built and null is returned. For example, position 3 with three banners fails because
        // 3 - 1 = 2 < 3.
        if (bannerList.size()==0||bannerList.size() - 1 < position) {
            return null;
        }
        final HomeBanner banner = bannerList.get(position);
        // A fresh page view is inflated on every call. Because attachToRoot is false, the
        // container only supplies layout parameters.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_explore_banner_item, container, false);
        ImageView ivImg = view.findViewById(R.id.iv_img);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        //加载banner图片
        GlideApp.with(container.getContext())
                .load(bannerList.get(position).getImg())
                .placeholder(R.drawable.bg_home_banner_place_holder)
                .centerCrop()
                .transforms(new GlideRoundTransform(container.getContext(),5))
                .into(ivImg);
        //轮播文案
        tvDesc.setText(banner.getTitle());
        // throttleFirst lets through only the first tap in each 1000 ms window. A quick double tap
        // therefore starts one screen and sends one report.
        RxView.clicks(ivImg).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Type 0 opens video detail, 1 opens the in-app web view, and 2 hands the
                        // URL to any app handling ACTION_VIEW. Type 3 parses videoId as a long,
                        // and an empty or non-numeric one opens nothing. Other types only report
                        // the click.
                        switch (banner.getType()) {
                            case 0:
                                IntentManager.start2VideoDetailActivity(App.getContext(), banner.getVideoId());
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
                                try {
                                    IntentManager.start2ExplorerDetailActivity(App.getContext(), banner.getTitle(),
                                            Long.parseLong(banner.getVideoId()));
                                } catch (NumberFormatException e) {
                                    // No album id to open.
                                }
                                break;
                        }
                        // The report is sent for every type. This includes unknown types and a
                        // type 3 banner whose id failed to parse.
                        bannerClick(banner.getId());
                    }
                });

        return view;
    }

    /**
     * Sends the click report for this id on the network schedulers. Success and server failure are
     * ignored, and an exception only prints its stack trace.
     */
    private void bannerClick(long id) {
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
     * Equals the size of the banner list, so it is zero while no list has been assigned.
     */
    @Override
    public int getRealCount() {
        return bannerList.size();
    }

}
