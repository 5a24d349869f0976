package com.obteren.resource.widget;

/**
 * Tab clicks of a {@link SlidingTabLayout}.
 */
public interface OnTabSelectListener {

    /**
     * A tab other than the current one was clicked; the pager is already moving to it.
     */
    void onTabSelect(int position);

    /**
     * The current tab was clicked again.
     */
    void onTabReselect(int position);
}
