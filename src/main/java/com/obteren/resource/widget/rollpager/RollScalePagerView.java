package com.obteren.resource.widget.rollpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obteren.resource.widget.anim.GalleryTransformer;

/**
 * A {@link RollPagerView} with a gallery look: the current page is narrower than the view, so
 * the neighbouring pages show at both sides, scaled down and faded by {@link GalleryTransformer}.
 */
public class RollScalePagerView extends RollPagerView {

    public RollScalePagerView(Context context) {
        this(context, null);
    }

    public RollScalePagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollScalePagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        final ViewPager viewPager = getViewPager();
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            private final GalleryTransformer gallery = new GalleryTransformer();

            @Override
            public void transformPage(View page, float position) {
                // ViewPager measures the position from its left padding edge; shift it so the
                // centred page is at 0, as GalleryTransformer expects.
                int clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft()
                        - viewPager.getPaddingRight();
                if (clientWidth > 0) {
                    position -= (float) viewPager.getPaddingLeft() / clientWidth;
                }
                gallery.transformPage(page, position);
            }
        });
    }
}
