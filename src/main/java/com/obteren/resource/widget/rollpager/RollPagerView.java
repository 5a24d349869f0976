package com.obteren.resource.widget.rollpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * An auto-rolling banner: a ViewPager built in code, an optional {@link HintView} along the
 * bottom edge, and a timer that moves to the next page every play delay. Rolling stops while the
 * user touches the banner and while the view is detached or hidden.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private HintView hintView;
    private int delay;
    private int animationDuration;
    private boolean autoScrolling;
    private boolean touching;
    private boolean paused;
    private boolean attached;
    private boolean windowVisible = true;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (!canPlay()) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                next = 0;
            }
            autoScrolling = true;
            viewPager.setCurrentItem(next, true);
            autoScrolling = false;
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count = getRealCount();
                if (hintView != null && count > 0) {
                    hintView.setCurrent(position % count);
                }
            }
        });
    }

    /**
     * The ViewPager inside, for subclasses that change its look.
     */
    protected ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Shows {@code adapter}'s pages. A {@link LoopPagerAdapter} starts in the middle of its
     * looped range, so the user can swipe either way from the first page.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        onDataSetChanged();
    }

    /**
     * Replaces the indicator. It is laid along the bottom edge and sized to the current adapter.
     */
    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) {
            removeView((View) this.hintView);
        }
        this.hintView = hintView;
        if (hintView instanceof View) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.bottomMargin = dp(8);
            addView((View) hintView, params);
        }
        initHint();
    }

    /**
     * Starts rolling: the page moves on every {@code delay} milliseconds.
     */
    public void startPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    /**
     * Length in milliseconds of the slide when the banner rolls on by itself. User swipes keep
     * the ViewPager's own timing.
     */
    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy,
                            autoScrolling && animationDuration > 0 ? animationDuration : duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The ViewPager keeps its default slide length.
        }
    }

    /**
     * Stops rolling until {@link #resume()}.
     */
    public void pause() {
        paused = true;
        handler.removeCallbacks(playTask);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    /**
     * Called by {@link LoopPagerAdapter#notifyDataSetChanged()} and by setAdapter: moves to the
     * start page, sizes the indicator and restarts the timer.
     */
    void onDataSetChanged() {
        int start = 0;
        if (adapter instanceof LoopPagerAdapter) {
            start = ((LoopPagerAdapter) adapter).getStartPosition();
        }
        if (adapter != null && adapter.getCount() > 0) {
            viewPager.setCurrentItem(start, false);
        }
        initHint();
        schedule();
    }

    private void initHint() {
        if (hintView == null) {
            return;
        }
        int count = getRealCount();
        hintView.initView(count, Gravity.CENTER_HORIZONTAL);
        if (count > 0) {
            hintView.setCurrent(viewPager.getCurrentItem() % count);
        }
        if (hintView instanceof View) {
            ((View) hintView).setVisibility(count > 1 ? VISIBLE : GONE);
        }
    }

    private int getRealCount() {
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    private boolean canPlay() {
        return delay > 0 && getRealCount() > 1 && attached && windowVisible && !touching && !paused;
    }

    private void schedule() {
        handler.removeCallbacks(playTask);
        if (canPlay()) {
            handler.postDelayed(playTask, delay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                handler.removeCallbacks(playTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                schedule();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
        schedule();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
