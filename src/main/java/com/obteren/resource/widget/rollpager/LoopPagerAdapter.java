package com.obteren.resource.widget.rollpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of a looping {@link RollPagerView}: with two or more real pages it reports a very
 * large count and maps each pager position onto a real page, so the banner never reaches an end.
 * Subclasses give the real pages through {@link #getView(ViewGroup, int)} and
 * {@link #getRealCount()}. Page views are kept and reused per real position.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private final RollPagerView rollPagerView;
    private final List<View> views = new ArrayList<>();
    private final List<Integer> viewPositions = new ArrayList<>();

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    /**
     * Creates the view of real page {@code position} (0 to getRealCount() - 1).
     */
    public abstract View getView(ViewGroup container, int position);

    /**
     * Number of real pages.
     */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount <= 1 ? realCount : Integer.MAX_VALUE;
    }

    /**
     * The pager position to start from: the first real page, in the middle of the looped range.
     */
    int getStartPosition() {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return 0;
        }
        int half = Integer.MAX_VALUE / 2;
        return half - half % realCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position % getRealCount();
        View view = findFreeView(realPosition);
        if (view == null) {
            view = getView(container, realPosition);
            if (view == null) {
                view = new View(container.getContext());
            }
            views.add(view);
            viewPositions.add(realPosition);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        views.clear();
        viewPositions.clear();
        super.notifyDataSetChanged();
        if (rollPagerView != null) {
            rollPagerView.onDataSetChanged();
        }
    }

    private View findFreeView(int realPosition) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (viewPositions.get(i) == realPosition && view.getParent() == null) {
                return view;
            }
        }
        return null;
    }
}
