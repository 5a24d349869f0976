package com.obteren.resource.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves {@code space} pixels at the right of and below every item (spacing of flowing or grid
 * lists).
 */
public class SpacesItemRightBottomDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemRightBottomDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.bottom = space;
    }
}
