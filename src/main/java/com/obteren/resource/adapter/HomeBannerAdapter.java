/*
 * Feeds a looping banner pager with one page per HomeBanner. Each page shows the banner image and
 * acts on taps according to the banner's type. The banner list arrives through the constructor,
 * getView builds each page on request, and getRealCount reports the number of banners to the
 * LoopPagerAdapter base class. A tap opens the video detail screen, opens an in-app web page, or
 * hands the URL to an external viewer.
 */
package com.obteren.resource.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.HomeBanner;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.manager.GlideApp;
import com.obteren.resource.util.IntentManager;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.rollpager.LoopPagerAdapter;
import com.obteren.resource.widget.rollpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter {

    /**
     * The list starts empty, so an adapter built with the first constructor has no pages and its
     * getView returns null.
     */
    private List<HomeBanner> bannerList = new ArrayList<>();

    public HomeBannerAdapter(RollPagerView viewPager ,boolean isCanLooper) {
        super(viewPager);

    }

    /**
     * The list must be non-null because its size is read first. The adapter keeps this same
     * reference, so later changes to the caller's list show up here.
     */
    public HomeBannerAdapter(RollPagerView viewPager,List<HomeBanner> homeBannerList) {
        this(viewPager ,homeBannerList.size()>0);
        bannerList = homeBannerList;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Positions past the end, or any position when there are no banners, return no page
        // instead of throwing. Example: with 3 banners, position 3 gives 3-1<3, which is true, so
        // the method returns null.
        if(bannerList.size()==0||bannerList.size()-1<position)return null;
        final HomeBanner banner = bannerList.get(position);
        // Inflating with attachToRoot false leaves it to the pager to add the page to the
        // container.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_home_banner_item, container, false);
        ImageView imageView = view.findViewById(R.id.iv_img);
        // The placeholder shows until the image arrives, and centerCrop makes the image fill the
        // view, cutting off any overflow.
        GlideApp.with(container.getContext())
                .load(bannerList.get(position).getImg())
                .placeholder(R.drawable.bg_movie_default_hor)
                .centerCrop()
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the detail screen for the banner's video id. Type 1 opens the web
                // view with the banner title and URL. Type 2 sends the URL to whichever app
                // handles ACTION_VIEW. Any other type does nothing.
                switch (banner.getType()){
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
                        // The intent is started from the application context, which is not an
                        // activity, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to
                        // succeed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        return view;
    }

    private void bannerClick(long bannerId){
        HttpApiServiceProvider.getInstance().provideApiService().bannerClick(
                bannerId
        )
                .compose(RxUtil.<JsonElement>netWorkSchedules())
                .subscribe(new ApiResultCallBack<JsonElement>() {
                    @Override
                    protected void onSuccess(JsonElement data, String msg) {

                    }

                    @Override
                    protected void onFail(int code, String msg, JsonElement apiResult) {

                    }

                    @Override
                    protected void onException(Throwable th) {
                        th.printStackTrace();

                    }
                });

    }


    @Override
    public int getRealCount() {
        // Returns 0 when the adapter was built without a list.
        return bannerList.size();
    }
}
