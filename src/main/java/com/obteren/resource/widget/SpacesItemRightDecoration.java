package com.obteren.resource.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves {@code space} pixels at the right of every item (spacing of horizontal lists).
 */
public class SpacesItemRightDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemRightDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
