/*
 * Shows the offline-cache screen as two ViewPager pages, in-progress downloads first and finished
 * downloads second, with sliding tabs titled from mTitles. The header's right text switches an
 * edit mode that shows the delete bar. The select-all and delete buttons only post EventBus events
 * (EditModeEvent, SelectAllEvent, DelSelectlEvent) for subscribers to act on. Selecting a page or
 * letting a swipe settle clears the edit and select-all state. onCreate must bind views before
 * initUI and initData touch them.
 */
package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.obteren.resource.R;
import com.obteren.resource.adapter.MovieFavorListAdapter;
import com.obteren.resource.bean.MovieFavor;
import com.obteren.resource.event.DelSelectlEvent;
import com.obteren.resource.event.EditModeEvent;
import com.obteren.resource.event.SelectAllEvent;
import com.obteren.resource.fragment.DownloadedFragment;
import com.obteren.resource.fragment.DownloadingFragment;
import com.obteren.resource.util.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyDownloadActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.layout_tab)
    SlidingTabLayout layoutTab;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.layout_del)
    LinearLayout layoutDel;

    /**
     * Both fragments are created once in initData and held here and in mFragments, so the pager
     * returns the same instances each time.
     */
    DownloadedFragment downloadedFragment;
    DownloadingFragment downloadingFragment;
    private String videoId;
    private MovieFavorListAdapter adapter;
    private ArrayList<MovieFavor> movies;
    /**
     * Tab titles in page order. initData builds one fragment per title and getPageTitle indexes
     * this array by position, so its length must match mFragments.
     */
    private final String[] mTitles = {"正在缓存", "已缓存"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * isEdit mirrors whether the delete bar is shown; isSelectAll holds the last state posted in a
     * SelectAllEvent.
     */
    private boolean isEdit = false;
    private boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydownload);
        // Binding has to come before initUI, which dereferences the bound views.
        ButterKnife.bind(this);
        handleIntent();
        initUI();
        initData();
    }

    /**
     * Reads the optional videoId extra; with no extras it stays null.
     */
    private void handleIntent() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            videoId = bundle.getString("videoId");
        }
    }

    private void initUI() {
        layoutHeader.setBackground(getResources().getDrawable(R.drawable.bg_my_top));

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.icon_back_white);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("离线缓存");
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        tvRight.setText("编辑");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.white));

        // Edit mode starts off, so the delete bar stays hidden until the right header text is
        // tapped.
        layoutDel.setVisibility(View.GONE);
    }

    private void initData() {

        // The first title yields the in-progress fragment and any other title yields the finished
        // one, so mFragments follows mTitles: position 0 is in progress and position 1 is
        // finished.
        for (String mTitle : mTitles) {
            if (TextUtils.equals(mTitle, "正在缓存")) {
                downloadingFragment = DownloadingFragment.newInstance();
                mFragments.add(downloadingFragment);
            } else {
                downloadedFragment = DownloadedFragment.newInstance();
                mFragments.add(downloadedFragment);
            }
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        // The tab strip is attached after the adapter is set, so it can read the page count and
        // titles.
        layoutTab.setViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page leaves edit mode in the UI: the header label returns to its
                // initial text and the delete bar is hidden.
                tvRight.setText("编辑");
                layoutDel.setVisibility(View.GONE);
                isEdit = false;
                // The new page has nothing selected, so the next select-all tap selects.
                isSelectAll = false;
                tvAll.setText("全选");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles, subscribers are told to leave edit mode, matching the UI
                // reset done in onPageSelected.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new EditModeEvent(false));
                }
            }
        });
        layoutTab.setCurrentTab(0);
    }

    @OnClick({R.id.tv_right})
    public void onClickRight() {
        // Edit mode is a toggle. The header label, the delete bar's visibility, isEdit and the
        // posted EditModeEvent always change together.
        if (isEdit) {
            tvRight.setText("编辑");
            layoutDel.setVisibility(View.GONE);
            isEdit = false;
            EventBus.getDefault().post(new EditModeEvent(false));
        } else {
            tvRight.setText("取消");
            layoutDel.setVisibility(View.VISIBLE);
            isEdit = true;
            EventBus.getDefault().post(new EditModeEvent(true));
        }
    }

    @OnClick({R.id.tv_all})
    public void onClickAll() {
        // The flag is flipped before posting, so the event carries the new state. For example,
        // starting from false, a tap posts true and shows the cancel-all label.
        isSelectAll = !isSelectAll;
        EventBus.getDefault().post(new SelectAllEvent(isSelectAll));
        if (isSelectAll) {
            tvAll.setText("取消全选");
        } else {
            tvAll.setText("全选");
        }
    }

    @OnClick({R.id.tv_del})
    public void onClickDel() {
        // Deletion is left to the event's subscribers; this screen keeps its edit state unchanged.
        EventBus.getDefault().post(new DelSelectlEvent());
    }

    /**
     * Serves the prebuilt fragments from mFragments instead of creating new ones in getItem.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected void onResume() {
        MyLog.d("TEST---mydownloan onresume");
        super.onResume();
    }

}
