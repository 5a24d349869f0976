package com.obteren.resource.widget;

import android.content.Context;

/**
 * A thin light-grey line below every item of a vertical list.
 */
public class SimpleDividerDecoration extends SpacesItemBottomColorDecoration {

    private static final int DIVIDER_COLOR = 0xFFEDEDED;

    public SimpleDividerDecoration(Context context) {
        super(Math.max(1, Math.round(0.5f * context.getResources().getDisplayMetrics().density)), DIVIDER_COLOR);
    }
}
