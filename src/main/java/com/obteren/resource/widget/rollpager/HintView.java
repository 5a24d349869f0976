/*
 * Contract for a carousel indicator: it is set up with a page count and gravity, then told the
 * current page.
 */
package com.obteren.resource.widget.rollpager;

/**
 * 轮播指示器
 */
public interface HintView {
    public void initView(int length,int gravity);
    public void setCurrent(int current);
}
