/*
 * Builds the home screen as a pager of channel tabs whose count and order come from a server
 * request. initUI starts getChannels, whose success callback hands the list to initTab; initTab
 * creates one child fragment and one title per channel, sets up the pager adapter over those two
 * lists and then links the tab strip to the pager. The request is kept in channelRequest so
 * onDestroyView can cancel it.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.App;
import com.obteren.resource.R;
import com.obteren.resource.bean.VideoChannel;
import com.obteren.resource.http.ApiResultCallBack;
import com.obteren.resource.httprequest.HttpApiServiceProvider;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.util.RxUtil;
import com.obteren.resource.widget.OnTabSelectListener;
import com.obteren.resource.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 首页
 */

public class MainIndexFragment extends BaseFragment implements OnTabSelectListener {

    /**
     * Updated in onTabSelect to the position of the chosen tab.
     */
    private int currentIndex=0;

    @BindView(R.id.tab_channel)
    SlidingTabLayout tabChannel;
    @BindView(R.id.viewpager_channel)
    ViewPager viewpagerChannel;
    /**
     * fragments and titles are filled in parallel, so position i in one matches position i in the
     * other for the pager adapter.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;
    private Subscription channelRequest;

    public static MainIndexFragment newInstance() {
        MainIndexFragment fragment = new MainIndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not cached, so each new view runs initUI and asks for the channels again.
        View view = inflater.inflate(R.layout.fragment_main_index, container, false);
        ButterKnife.bind(this,view);
        initUI();
        return view;
    }

    private void initUI(){
        // A fresh list per view, so pages are not added twice when the view is rebuilt.
        fragments = new ArrayList<>();
        getChannels();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer after the view is gone has no tabs to fill; the next view asks again.
        if (channelRequest != null) {
            channelRequest.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void getChannels(){
        channelRequest = HttpApiServiceProvider.getInstance().provideApiService().videoChannels()
                .compose(RxUtil.netWorkSchedules())
                .subscribe(new ApiResultCallBack<List<VideoChannel>>() {
                    @Override
                    protected void onSuccess(List<VideoChannel> data, String msg) {
                        initTab(data);
                    }

                    // On failure no tabs are built and the pager stays empty.
                    @Override
                    protected void onFail(int errCode, String errMsg, List<VideoChannel> data) {

                    }

                    @Override
                    protected void onException(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void  initTab(List<VideoChannel> channels){
        MyLog.d("TEST---channels size:"+(channels==null?0:channels.size()));
        // A null or empty list leaves the pager without an adapter.
        if(channels==null){
            return;
        }
        if(channels.size()==0){
            return;
        }
        titles = new ArrayList<>();
        for (VideoChannel channel : channels) {
            // Channel id 0 gets the recommend page; any other id gets a type page built for that
            // id.
            if(channel.getId()==0){
                fragments.add(MainIndexRecommendFragment.newInstance());
            }else{
                fragments.add(MainIndexTypeFragment.newInstance(channel.getId()));
            }
            titles.add(channel.getTitle());
        }
        // The titles are also shared through App.titles for other code.
        App.titles=titles;
        viewpagerChannel.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position){
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

        });
        // Keeps every channel page alive off screen, so switching tabs does not rebuild them.
        viewpagerChannel.setOffscreenPageLimit(fragments.size());
        // The titles are passed again as an array in the same order as the pages.
        tabChannel.setViewPager(viewpagerChannel, titles.toArray(new String[titles.size()]));
        tabChannel.setOnTabSelectListener(this);
        // Called only after the pager and listener are set.
        tabChannel.defaultTabSelection();
    }

    @Override
    public void onTabSelect(int position) {
        // Moves the strip to the chosen tab and keeps its position in currentIndex.
        tabChannel.setCurrentTab(position);
        currentIndex=position;
    }

    @Override
    public void onTabReselect(int position) {

    }
}
