package com.obteren.resource.widget.rollpager;

/**
 * The looping adapter of a {@link RollScalePagerView}: the same infinite loop as
 * {@link LoopPagerAdapter}; the gallery look (side pages peeking out, scaled and faded) comes from
 * the view.
 */
public abstract class LoopScalePagerAdapter extends LoopPagerAdapter {

    public LoopScalePagerAdapter(RollScalePagerView viewPager) {
        super(viewPager);
    }
}
