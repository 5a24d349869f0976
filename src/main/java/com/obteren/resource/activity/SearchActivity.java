package com.obteren.resource.activity;

import android.os.Bundle;

import com.obteren.resource.R;
import com.obteren.resource.fragment.MainSearchFragment;

/**
 * The search screen: a back header over MainSearchFragment (search box, history/hot words and
 * results).
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initBaseUI();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, MainSearchFragment.newInstance())
                    .commit();
        }
    }
}
