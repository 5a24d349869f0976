/*
 * Shows one dot ImageView per banner page in a horizontal row and marks the current page with the
 * focus drawable. initView rebuilds the dots and selects the first one. After that, setCurrent
 * swaps only the old and the new dot images and tracks the marked dot in current.
 */
package com.obteren.resource.widget.rollpager;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Dot indicator of a banner: one ImageView per page, showing the focus drawable on the current
 * page and the normal drawable on the others. Both drawables are resource ids given by the caller.
 */
public class IconExploreHintView extends LinearLayout implements HintView {

    private final int focusResId;
    private final int normalResId;
    private ImageView[] dots = new ImageView[0];
    /**
     * The value -1 means no dot is marked yet, so the first setCurrent has no old dot to reset.
     */
    private int current = -1;

    public IconExploreHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(Gravity.CENTER_VERTICAL | gravity);
        // The reset ensures that setCurrent(0) below is not skipped as a repeat.
        current = -1;
        dots = new ImageView[length];
        // With 3dp on each side, adjacent dots end up 6dp apart.
        int gap = dp(3);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            dot.setLayoutParams(params);
            dot.setImageResource(normalResId);
            addView(dot);
            dots[i] = dot;
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Out-of-range or unchanged values are ignored; with a length of 0, no dot is ever marked.
        if (current < 0 || current >= dots.length || current == this.current) {
            return;
        }
        if (this.current >= 0 && this.current < dots.length) {
            dots[this.current].setImageResource(normalResId);
        }
        dots[current].setImageResource(focusResId);
        this.current = current;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
