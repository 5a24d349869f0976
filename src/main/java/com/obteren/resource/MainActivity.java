/*
 * Hosts four fragments in one content container and switches between them from the TextView
 * children of the tab bar. Fragments that are not shown are hidden rather than removed. onCreate
 * builds the fragment list, wires each tab child to selectTab with its position, and opens the
 * first tab. It then uses a stored ad address once, clearing it before launching the web page.
 * selectTab keeps currentTab and the selected state of the tabs in step with the visible fragment.
 */
package com.obteren.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obteren.resource.activity.BaseActivity;
import com.obteren.resource.fragment.MainExploreFragment;
import com.obteren.resource.fragment.MainIndexFragment;
import com.obteren.resource.fragment.MainMovieFragment;
import com.obteren.resource.fragment.MainMyFragment;
import com.obteren.resource.manager.AppInfoSPManager;
import com.obteren.resource.util.IntentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main window: a bottom bar of tabs, each showing one of the main fragments.
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexed by tab position: fragment i belongs to the i-th child of layout_tabs.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first selectTab(0) is not skipped as a repeat.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments.add(MainIndexFragment.newInstance());
        fragments.add(MainMovieFragment.newInstance());
        fragments.add(MainExploreFragment.newInstance());
        fragments.add(MainMyFragment.newInstance());
        LinearLayout tabBar = findViewById(R.id.layout_tabs);
        // Every child of the bar is cast to TextView, so a child of another type throws
        // ClassCastException here. Tabs beyond the fourth are ignored by selectTab's bound check.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Copied into a final local so each listener captures its own position, not the loop
            // variable.
            final int index = i;
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.add(tab);
        }
        selectTab(0);
        // The splash stores the address of an ad the user tapped: it opens once, over the tabs.
        String adUrl = AppInfoSPManager.getInstance().getAdUrl();
        if (!TextUtils.isEmpty(adUrl)) {
            // Cleared before the web page starts, so a later onCreate of this activity does not
            // open the same ad again.
            AppInfoSPManager.getInstance().setAdUrl("");
            IntentManager.start2WebviewActivity(this, null, adUrl);
        }
    }

    /**
     * Shows the tab's fragment, adding it on first use, and hides the others.
     */
    public void selectTab(int index) {
        // Reselecting the shown tab commits nothing; for example, tapping tab 2 while currentTab
        // is 2 returns here.
        if (index == currentTab || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    // Added lazily under the tag "tab"+i, so a fragment enters the container only
                    // the first time its tab is chosen; later visits only show it.
                    transaction.add(R.id.layout_content, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets the switch happen even after the activity's state was saved, at
        // the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.size(); i++) {
            // Marks only the tab at index as selected; for example, index 1 clears tabs 0, 2 and
            // 3.
            tabs.get(i).setSelected(i == index);
        }
        currentTab = index;
    }
}
