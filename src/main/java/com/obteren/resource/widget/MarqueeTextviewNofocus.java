package com.obteren.resource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways by itself, without needing focus or selection as the
 * TextView marquee does. Scrolling starts with {@link #init(WindowManager)}; the direction and
 * whether it repeats are set with {@link #setScrollDirection(int)} and {@link #setScrollMode(int)}.
 */
public class MarqueeTextviewNofocus extends AppCompatTextView {

    /** The text moves from right to left. */
    public static final int SCROLL_LEFT = 1;
    /** The text moves from left to right. */
    public static final int SCROLL_RIGHT = 2;
    /** The text crosses once and stops. */
    public static final int MODE_ONCE = 1;
    /** The text comes back in from the other side every time it has left. */
    public static final int MODE_FOREVER = 2;

    private int scrollDirection = SCROLL_LEFT;
    private int scrollMode = MODE_FOREVER;
    private int screenWidth;
    private float textWidth;
    private float scrollX;
    private float step;
    private boolean scrolling;

    public MarqueeTextviewNofocus(Context context) {
        super(context);
        setUp();
    }

    public MarqueeTextviewNofocus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MarqueeTextviewNofocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        setSingleLine(true);
        step = getResources().getDisplayMetrics().density;
    }

    /**
     * Measures the text and starts scrolling it in from the edge it enters at. Called again
     * after a setText, it restarts with the new text.
     */
    public void init(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        textWidth = getPaint().measureText(getText().toString());
        scrollX = startX();
        scrolling = true;
        invalidate();
    }

    /**
     * {@link #SCROLL_LEFT} or {@link #SCROLL_RIGHT}.
     */
    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /**
     * {@link #MODE_ONCE} or {@link #MODE_FOREVER}.
     */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textWidth = getPaint().measureText(text.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float contentTop = getPaddingTop();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float baseline = contentTop + (contentHeight - metrics.bottom - metrics.top) / 2f;
        canvas.drawText(getText().toString(), getPaddingLeft() + scrollX, baseline, paint);

        float width = trackWidth();
        if (scrollDirection == SCROLL_RIGHT) {
            scrollX += step;
            if (scrollX > width) {
                if (scrollMode == MODE_FOREVER) {
                    scrollX = -textWidth;
                } else {
                    scrolling = false;
                }
            }
        } else {
            scrollX -= step;
            if (scrollX < -textWidth) {
                if (scrollMode == MODE_FOREVER) {
                    scrollX = width;
                } else {
                    scrolling = false;
                }
            }
        }
        postInvalidateOnAnimation();
    }

    private float startX() {
        return scrollDirection == SCROLL_RIGHT ? -textWidth : trackWidth();
    }

    /**
     * Width the text crosses: the view's content width, or the screen width before layout.
     */
    private float trackWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : screenWidth;
    }
}
