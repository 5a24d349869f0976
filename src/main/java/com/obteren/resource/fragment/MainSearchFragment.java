/*
 * Hosts a search box above two pages, keyword history at index 0 and results at index 1, and uses
 * a single button both to search and to go back. On page 0 a press checks the keyword, adds it to
 * the comma-separated history kept by AppInfoSPManager unless it is already there, shows page 1
 * and passes the keyword to the result fragment. On page 1 a press returns to page 0. A
 * SelectKeyWordEvent posted through EventBus between onCreate and onDestroy also opens the results
 * for its keyword, and onPageSelected keeps the button label in step with the current page.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obteren.resource.R;
import com.obteren.resource.event.SelectKeyWordEvent;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.MyLog;
import com.obteren.resource.widget.MyViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class MainSearchFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.et_content) EditText etContent;
    @BindView(R.id.btn_search) TextView btnSearch;
    @BindView(R.id.viewpager) MyViewPager viewPager;

    private ArrayList<BaseFragment> fragments;
    /**
     * Receives each keyword; the pager's adapter replaces it with the pager's own instance
     * whenever it instantiates page 1.
     */
    private MainSearchResultFragment resultFragment;

    public static MainSearchFragment newInstance() {
        MainSearchFragment fragment = new MainSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_search, container, false);
        ButterKnife.bind(this, view);

        initUI();

        return view;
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击搜索
     */
    @OnClick(R.id.btn_search)
    public void onClickSearchMovie(){
        if (viewPager.getCurrentItem() == 0) {
            String keyword = etContent.getText().toString();
            // Empty text shows a toast and changes nothing; text made only of spaces is not empty
            // here, so it is searched.
            if (TextUtils.isEmpty(keyword)) {
                showToast("请输入内容");
                return;
            }

            //save keyword to the search history
            String keywords = AppInfoSPManager.getInstance().getSearchKeywords();
            MyLog.d("TEST--keywords:" + keywords);
            // The first keyword saved becomes the whole history string, with no leading comma.
            if (TextUtils.isEmpty(keywords)) {
                AppInfoSPManager.getInstance().setSearchKeywords(keyword);
            } else {
                // Compared with each stored keyword. With "apple" stored, "app" is appended.
                if (!Arrays.asList(keywords.split(",")).contains(keyword)) {
                    // The check is exact and case-sensitive, so with "apple" stored, a search for
                    // "Apple" stores "apple,Apple".
                    StringBuffer buffer = new StringBuffer(keywords);
                    buffer.append(",").append(keyword);
                    AppInfoSPManager.getInstance().setSearchKeywords(buffer.toString());
                }
            }

            // Switching pages also runs onPageSelected, which sets the same label.
            viewPager.setCurrentItem(1);
            resultFragment.setKeyword(keyword);
            btnSearch.setText("取消");
        } else {
            viewPager.setCurrentItem(0);
            btnSearch.setText("确定");
        }
    }

    private void initUI() {
        fragments = new ArrayList<>();
        MainSearchHistoryFragment historyFragment = MainSearchHistoryFragment.newInstance();
        fragments.add(historyFragment);

        resultFragment = MainSearchResultFragment.newInstance();
        fragments.add(resultFragment);

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager reuses a page it still holds from an earlier view instead of the
                // new one, so resultFragment follows the page the pager shows.
                Object page = super.instantiateItem(container, position);
                if (position == 1) {
                    resultFragment = (MainSearchResultFragment) page;
                }
                return page;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });

        // The limit equals the page count, so neither page is destroyed while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        btnSearch.setText("确定");
    }

    /**
     * 点击搜索推荐关键字的回调事件
     * @param event 事件参数
     */
    public void onEventMainThread(SelectKeyWordEvent event) {
        // A null event or an empty keyword is ignored; unlike the button path, this path does not
        // add the keyword to the history.
        if (event != null && !TextUtils.isEmpty(event.keyword)) {
            viewPager.setCurrentItem(1);
            etContent.setText(event.keyword);
            resultFragment.setKeyword(event.keyword);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change, so the label stays in step however the page was changed.
        if (position == 0) {
            btnSearch.setText("确定");
        }
        if (position == 1) {
            btnSearch.setText("取消");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
