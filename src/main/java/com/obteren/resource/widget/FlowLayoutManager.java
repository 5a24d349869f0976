/*
 * Three fields are shared by the methods. onLayoutChildren measures every item once and stores its
 * rectangle in content coordinates in itemRects, and it sets totalHeight. fill attaches only the
 * items whose rectangles meet the window that starts at verticalScrollOffset. scrollVerticallyBy
 * moves that offset within 0 to getMaxScroll() and calls fill again. This means fill depends on
 * the rectangles from the last full layout.
 */
package com.obteren.resource.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out left to right in rows like text, starting a new row when the next item does not
 * fit; scrolls vertically. Only the items inside the visible area are attached.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Maps each adapter position to its rectangle including margins, in unscrolled content
     * coordinates, so scrolling never needs to measure items again.
     */
    private final SparseArray<Rect> itemRects = new SparseArray<>();
    private int verticalScrollOffset;
    private int totalHeight;

    public FlowLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            itemRects.clear();
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }
        // The pre-layout pass is ignored, so the rectangles from the previous layout stay in use.
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        itemRects.clear();

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // A new row starts only when the item overflows and the row already has something in
            // it. An item wider than the row therefore takes a row of its own. For example, with
            // left 0, right 100, x 60 and width 50, the sum 110 exceeds 100, so x becomes 0 and y
            // drops by the tallest height in that row.
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            itemRects.put(i, new Rect(x, y, x + width, y + height));
            x += width;
            lineHeight = Math.max(lineHeight, height);
            // The view is scrapped after measuring so that fill can reattach it and lay it out
            // from the stored rectangle.
            detachAndScrapView(view, recycler);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
        // This clamp keeps the offset valid after the content shrinks. For example, with
        // totalHeight 500 and height 300 the maximum offset is 200, so an old offset of 350
        // becomes 200.
        verticalScrollOffset = Math.max(0, Math.min(verticalScrollOffset, getMaxScroll()));
        fill(recycler);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || getChildCount() == 0) {
            return 0;
        }
        // For example, with offset 180, dy 50 and a maximum of 200, the target is 200 and 20 is
        // returned. RecyclerView reads a value smaller than dy as reaching the edge.
        int target = Math.max(0, Math.min(verticalScrollOffset + dy, getMaxScroll()));
        int consumed = target - verticalScrollOffset;
        verticalScrollOffset = target;
        fill(recycler);
        // The list is copied because recycleView changes the scrap list. Views scrapped by fill
        // and not reattached go back to the pool.
        List<RecyclerView.ViewHolder> leftovers = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : leftovers) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    private int getMaxScroll() {
        return Math.max(0, totalHeight - getHeight());
    }

    /**
     * Attaches and places the items that intersect the visible area at the current scroll
     * offset. With an unbounded height (wrap_content in a scrolling parent) every item is shown.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        boolean showAll = getHeightMode() == View.MeasureSpec.UNSPECIFIED || getHeight() <= 0;
        int visibleTop = verticalScrollOffset;
        int visibleBottom = verticalScrollOffset + getHeight();
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRects.get(i);
            if (rect == null) {
                continue;
            }
            if (!showAll && (rect.bottom <= visibleTop || rect.top >= visibleBottom)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // The scroll offset is subtracted here, turning content coordinates into on-screen
            // positions.
            layoutDecoratedWithMargins(view, rect.left, rect.top - verticalScrollOffset,
                    rect.right, rect.bottom - verticalScrollOffset);
        }
    }
}
