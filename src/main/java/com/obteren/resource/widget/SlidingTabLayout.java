/*
 * Shows a scrolling row of text tabs bound to a ViewPager and draws a short rounded indicator
 * under the current tab. setViewPager must run first: it checks the titles against the adapter's
 * page count, attaches the one shared page-change listener and builds one TextView per title.
 * Pager scroll callbacks write currentTab and currentPositionOffset. Both scrollToCurrentTab and
 * onDraw read those two fields, so the strip's scroll position and the indicator slide together
 * between two tabs. Tab clicks go through onTabClick, which moves the pager and calls the
 * listener, while page selection restyles the tabs.
 */
package com.obteren.resource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable strip of text tabs over a ViewPager. The selected tab is bold and coloured, a short
 * indicator line under the tabs follows the pager while it scrolls, and the strip keeps the
 * current tab centred. Clicking a tab moves the pager and reports to the
 * {@link OnTabSelectListener}; swiping the pager only updates the strip.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The selected colour is used both for the selected tab text and for the indicator paint.
     */
    private static final int SELECT_COLOR = 0xFF3784DD;
    private static final int UNSELECT_COLOR = 0xFF333333;
    private static final float SELECT_TEXT_SP = 17f;
    private static final float UNSELECT_TEXT_SP = 15f;

    /**
     * This is the only child of the scroll view, and it holds the tabs in title order, so child
     * index equals page index; scrollToCurrentTab, onDraw and updateTabStyles rely on that.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private final int tabPadding;
    private final int indicatorWidth;
    private final int indicatorHeight;
    private final int indicatorBottomMargin;

    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab toward the next page, as reported by
     * onPageScrolled; it is 0 when the pager is settled.
     */
    private float currentPositionOffset;
    /**
     * Last scroll target, kept so that scrollTo is skipped when a callback yields the same
     * position.
     */
    private int lastScrollX;

    /**
     * onPageScrolled fires both for swipes and for setCurrentItem, so the strip and the indicator
     * follow both; onPageSelected only restyles the text.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager reports the left page of the pair being shown, so during a swipe
            // currentTab can differ from the page that ends up selected.
            currentTab = position;
            currentPositionOffset = positionOffset;
            scrollToCurrentTab();
            // Redraws the indicator at its new interpolated position.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab row to the full width when the tabs are narrower than
        // the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView does not call onDraw by default; without this the indicator is
        // never painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap width lets the row grow wider than the view, so it can scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Sizes are converted from dp to pixels once; at density 2, 12dp of padding becomes 24px.
        tabPadding = dp(12);
        indicatorWidth = dp(16);
        indicatorHeight = dp(3);
        indicatorBottomMargin = dp(4);
        indicatorPaint.setColor(SELECT_COLOR);
    }

    /**
     * Builds one tab per title for {@code viewPager}, which must already have its adapter, with
     * as many pages as there are titles.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be empty");
        }
        // A mismatch would leave pages without a tab or tabs without a page, so it fails early.
        if (titles.length != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count");
        }
        // Detaches from any earlier pager so that it no longer drives this strip.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Starts from the pager's current page with no partial offset, so the first styles and
        // indicator match it.
        currentTab = viewPager.getCurrentItem();
        currentPositionOffset = 0;

        // Rebuilding on each call replaces the old tabs instead of appending to them.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // This only styles the tabs; unlike defaultTabSelection, it neither scrolls nor notifies
        // the listener.
        updateTabStyles(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the pager's current page as the selected tab, scrolls it into view and reports it
     * to the listener as selected.
     */
    public void defaultTabSelection() {
        if (viewPager == null) {
            return;
        }
        currentTab = viewPager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles(currentTab);
        scrollToCurrentTab();
        invalidate();
        if (listener != null) {
            listener.onTabSelect(currentTab);
        }
    }

    /**
     * Moves the pager to tab {@code currentTab}; the strip follows. The listener is not called.
     */
    public void setCurrentTab(int currentTab) {
        // The value is stored at once, but the pager's scroll callbacks then overwrite it with the
        // positions they report.
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    private void onTabClick(int position) {
        // Clicking the page already shown counts as a reselect and leaves the pager where it is.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    /**
     * A changing text size changes tab widths, so the row's layout shifts after each selection.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? SELECT_COLOR : UNSELECT_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECT_TEXT_SP : UNSELECT_TEXT_SP);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void scrollToCurrentTab() {
        // Guards against a pager position outside the built tabs, for example one past the last
        // tab.
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int offset = (int) (currentPositionOffset * tab.getWidth());
        // Places the tab's centre, moved by the swipe offset, at the strip's centre. For example,
        // tab left 300, width 100, offset 0.5 and view width 400 give 300 + 50 - (200 - 50) = 200.
        int newScrollX = tab.getLeft() + offset - (getWidth() / 2 - tab.getWidth() / 2);
        // Avoids repeated scrollTo calls during a drag while the integer target stays the same.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0 || currentTab < 0 || currentTab >= count) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        // Between two tabs, the indicator centre is interpolated toward the next tab's centre;
        // centres 100 and 220 at offset 0.25 give 130.
        if (currentPositionOffset > 0 && currentTab < count - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * currentPositionOffset;
        }
        // Child positions are relative to the container, so adding its left converts them to this
        // view's content coordinates.
        center += tabsContainer.getLeft();
        // The indicator sits indicatorBottomMargin above the bottom edge, is indicatorHeight tall
        // and is indicatorWidth wide around center.
        float bottom = getHeight() - indicatorBottomMargin;
        indicatorRect.set(center - indicatorWidth / 2f, bottom - indicatorHeight,
                center + indicatorWidth / 2f, bottom);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    /**
     * The cast truncates toward zero, so a size under one pixel becomes 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
