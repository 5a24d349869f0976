/*
 * Gives ViewPager pages a gallery look: the centred page is fully opaque at full size, while
 * neighbours fade toward alpha 0.8 and shrink as they slide away. Alpha changes linearly with the
 * offset, and scale follows 1 minus the offset, floored separately per axis.
 */
package com.obteren.resource.widget.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ALPHA=0.8f;
    private static final float MAX_SCALE=0.95f;
    private static final float MAX_SCALE_X=0.94f;
    private static final float MAX_SCALE_Y=0.83f;
    @Override
    public void transformPage(View page, float position) {
        // Pages more than one page off centre keep the values the in-range formulas reach at
        // offset 1, so nothing jumps at the boundary.
        if (position < -1 || position > 1) {
            // 超出左界 右界
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE_X);
            page.setScaleY(MAX_SCALE_Y);
        } else {
            // 左右滑,ViewPager未切换item为1,position由0慢慢变为-0.99多
            // 右左滑,ViewPager未切换item为0,position由0慢慢变为1.00多
            // 界内
            if (position <= 0) {
                // 向左移动时的下一个页面，或当前页面
                float scaleAlpha = MAX_ALPHA + (position + 1) * (1 - MAX_ALPHA);
                // Example: position -0.5 gives 0.8 + 0.5 * 0.2 = 0.9; position -1 gives 0.8.
                page.setAlpha(scaleAlpha);
            } else {
                // 向右移动
                float scaleAlpha = MAX_ALPHA + (1 - position) * (1 - MAX_ALPHA);
                page.setAlpha(scaleAlpha);
            }
            // An offset of 0.1 gives scaleX 0.94 (the floor) and scaleY 0.9.
            float scaleX = Math.max(MAX_SCALE_X, 1 - Math.abs(position));
            float scaleY = Math.max(MAX_SCALE_Y, 1 - Math.abs(position));
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
        }
    }
}
