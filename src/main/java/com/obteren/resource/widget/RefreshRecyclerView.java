/*
 * Wraps a MyRecyclerView in a RefreshFrame and forwards the usual list calls (adapter, layout
 * manager, decorations, scrolling, load-more) straight to the inner list. RefreshFrame watches
 * touches: once a downward drag starts while the list is at its top, it takes the gesture and
 * moves the list and a header above it by offset. Letting go with offset at least headerHeight
 * sets refreshing, holds the header open and calls the listener. Pulling stays blocked until
 * refreshComplete runs finishRefresh, which clears refreshing and animates offset back to 0.
 */
package com.obteren.resource.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A pull-to-refresh list: a {@link MyRecyclerView} (with its load-more callback) inside a
 * {@link RefreshFrame} that shows a header when the list, scrolled to its top, is pulled down.
 * Releasing past the header height starts a refresh; the caller ends it with
 * {@link #refreshComplete()}.
 */
public class RefreshRecyclerView extends FrameLayout {

    /**
     * Told when the user pulls far enough and lets go.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final RefreshFrame refreshFrame;
    private final MyRecyclerView recyclerView;
    /**
     * Pulling needs both flags to be true, so each setter below recomputes pullEnabled from both
     * instead of copying only its own value.
     */
    private boolean refreshable = true;
    private boolean canRefresh = true;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new MyRecyclerView(context);
        // Android saves and restores view state, such as the list's scroll position, only for
        // views that have an id.
        recyclerView.setId(View.generateViewId());
        // The edge glow is turned off because a downward pull at the top moves the list instead of
        // overscrolling it.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshFrame = new RefreshFrame(context);
        // setContent adds the list before the header, so the header draws above the list where the
        // two overlap.
        refreshFrame.setContent(recyclerView);
        addView(refreshFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pull-to-refresh container around the list.
     */
    public RefreshFrame getRefreshFrame() {
        return refreshFrame;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        // The outer class can set the nested frame's private field directly; a null listener lets
        // a refresh start with nobody told.
        refreshFrame.listener = listener;
    }

    public void setLoadMoreListener(MyRecyclerView.OnLoadMoreListener listener) {
        recyclerView.setLoadMoreListener(listener);
    }

    /**
     * Ends a refresh: the header slides away.
     */
    public void refreshComplete() {
        refreshFrame.finishRefresh();
    }

    /**
     * Ends a load-more request, so reaching the end of the list asks again.
     */
    public void loadMoreComplete() {
        recyclerView.loadMoreComplete();
    }

    /**
     * Turns pull-to-refresh on or off for this list.
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        // Example: setRefreshable(false) followed by setCanRefresh(true) still leaves pullEnabled
        // false.
        refreshFrame.pullEnabled = this.refreshable && canRefresh;
    }

    /**
     * Allows or blocks pulling for now (for example only while a collapsing app bar above is
     * fully open); {@link #setRefreshable(boolean)} still has to allow it.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        refreshFrame.pullEnabled = refreshable && this.canRefresh;
    }

    /**
     * The container that turns a downward drag at the top of its content into a refresh. The
     * content and a header above it move down with the finger, at half its speed.
     */
    public static class RefreshFrame extends FrameLayout {

        /**
         * Offset is half the finger's travel: a 224 px drag gives an offset of 112 px.
         */
        private static final float RESISTANCE = 0.5f;
        private static final String TEXT_PULL = "下拉刷新";
        private static final String TEXT_RELEASE = "释放立即刷新";
        private static final String TEXT_REFRESHING = "正在刷新...";

        private final LinearLayout header;
        private final TextView headerText;
        private final ProgressBar headerProgress;
        /**
         * 56 dp converted to pixels, for example 112 px at density 2. It is the header's height,
         * the release threshold and the offset held while refreshing.
         */
        private final int headerHeight;
        private final int touchSlop;

        private View content;
        private OnRefreshListener listener;
        /**
         * At most one animation runs; animateTo and a new drag cancel the current one first.
         */
        private ValueAnimator animator;
        private boolean pullEnabled = true;
        private boolean disableWhenHorizontalMove;
        private boolean refreshing;
        private boolean dragging;
        private boolean horizontalMove;
        private float downX;
        private float downY;
        /**
         * The list's downward translation in pixels, 0 at rest; the header sits at offset -
         * headerHeight, so it is fully visible once offset reaches headerHeight.
         */
        private int offset;

        public RefreshFrame(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                    getResources().getDisplayMetrics());
            header = new LinearLayout(context);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER);
            headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            headerProgress.setVisibility(GONE);
            header.addView(headerProgress);
            headerText = new TextView(context);
            headerText.setTextColor(0xFF999999);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            headerText.setPadding(headerHeight / 6, 0, 0, 0);
            headerText.setText(TEXT_PULL);
            header.addView(headerText);
        }

        private void setContent(View content) {
            this.content = content;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
            headerParams.gravity = Gravity.TOP;
            addView(header, headerParams);
            // Offset 0 puts the header at -headerHeight, above the frame's top edge, and sets its
            // text to the pull hint.
            applyOffset(0);
        }

        /**
         * When true, a gesture that starts moving sideways (a banner swipe) is never taken as a
         * pull, however it moves afterwards.
         */
        public void disableWhenHorizontalMove(boolean disable) {
            this.disableWhenHorizontalMove = disable;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While a refresh is running, or with pulling off, touches go through to the list
            // untouched.
            if (!pullEnabled || refreshing || content == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    horizontalMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkStartDrag(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                default:
                    break;
            }
            // Once checkStartDrag sets dragging, returning true makes the frame take the gesture;
            // the list then gets a CANCEL and later events arrive at onTouchEvent.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!pullEnabled || refreshing || content == null) {
                // With pulling off or a refresh running, the frame acts as a plain FrameLayout.
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Nothing below took the touch (empty list area): follow it from here.
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    horizontalMove = false;
                    // Claiming the DOWN is what makes the later MOVE and UP events of this gesture
                    // reach this frame.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        checkStartDrag(ev);
                    }
                    if (dragging) {
                        cancelAnimation();
                        // The offset is measured from the DOWN point, not the last event, and
                        // clamped at 0. Example: a finger 150 px below downY gives offset 75; a
                        // finger above downY gives 0.
                        applyOffset((int) Math.max(0, (ev.getY() - downY) * RESISTANCE));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        // Only a real UP past the threshold refreshes; a CANCEL, or an UP with
                        // offset below headerHeight, slides back to 0.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight) {
                            startRefresh();
                        } else {
                            animateTo(0);
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void checkStartDrag(MotionEvent ev) {
            // A sideways start stays recorded for the whole gesture; only the next DOWN clears it.
            if (horizontalMove) {
                return;
            }
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (disableWhenHorizontalMove && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                horizontalMove = true;
                return;
            }
            // All three must hold: the finger moved down more than the touch slop, more vertically
            // than sideways, and the content cannot scroll further up.
            if (dy > touchSlop && Math.abs(dy) > Math.abs(dx) && !content.canScrollVertically(-1)) {
                dragging = true;
            }
        }

        private void startRefresh() {
            refreshing = true;
            headerText.setText(TEXT_REFRESHING);
            headerProgress.setVisibility(VISIBLE);
            // From the release offset, say 150 with a 112 header, the header settles exactly open.
            // onRefresh runs after the animation starts, so a listener that calls refreshComplete
            // at once simply replaces it with the slide back to 0.
            animateTo(headerHeight);
            if (listener != null) {
                listener.onRefresh();
            }
        }

        private void finishRefresh() {
            refreshing = false;
            // Clearing dragging here keeps a stale value from making the next gesture look like a
            // pull already under way.
            dragging = false;
            animateTo(0);
        }

        private void applyOffset(int newOffset) {
            offset = newOffset;
            content.setTranslationY(offset);
            header.setTranslationY(offset - headerHeight);
            // During a refresh the spinner and the refreshing text stay; otherwise the text
            // switches to the release hint once offset reaches headerHeight.
            if (!refreshing) {
                headerProgress.setVisibility(GONE);
                headerText.setText(offset >= headerHeight ? TEXT_RELEASE : TEXT_PULL);
            }
        }

        private void animateTo(int target) {
            cancelAnimation();
            // Nothing to animate when already at target; animator stays null.
            if (offset == target) {
                return;
            }
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The reference is dropped once the animation stops, so cancelAnimation has
                    // nothing left to cancel.
                    animator = null;
                }
            });
            animator.start();
        }

        private void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            cancelAnimation();
            // The running animation is stopped first; outside a refresh the list and header return
            // to rest, while a refresh keeps its current offset.
            if (content != null && !refreshing) {
                applyOffset(0);
            }
            super.onDetachedFromWindow();
        }
    }
}
