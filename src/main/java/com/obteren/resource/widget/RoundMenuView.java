package com.obteren.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A round control pad drawn on a Canvas: the ring is cut into equal sectors, one per
 * {@link RoundMenu} (the first one centred at the bottom, then clockwise: left, top, right for
 * four menus), with a round centre button over them. Each sector and the centre show an icon and
 * have their own click listener; the touched part is filled with its select colour.
 */
public class RoundMenuView extends View {

    /**
     * One sector of the pad. Colours are ARGB ints.
     */
    public static class RoundMenu {
        /** Fill of the sector when not touched. */
        public int solidColor = Color.TRANSPARENT;
        /** Fill of the sector while touched. */
        public int selectSolidColor = Color.TRANSPARENT;
        /** Outline of the sector. */
        public int strokeColor = Color.TRANSPARENT;
        /** Icon drawn, unrotated, in the middle of the sector; may be null. */
        public Bitmap icon;
        public OnClickListener onClickListener;
    }

    private static final int NONE = -2;
    private static final int CORE = -1;
    private static final int DEFAULT_SIZE_DP = 200;

    private final List<RoundMenu> roundMenus = new ArrayList<>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    private boolean hasCore;
    private int coreMenuColor;
    private int coreMenuSelectColor;
    private int coreMenuStrokeColor;
    private float coreMenuStrokeSize;
    private double coreWidthRate;
    private Bitmap coreBitmap;
    private OnClickListener coreListener;

    private int touchedPart = NONE;

    public RoundMenuView(Context context) {
        this(context, null);
    }

    public RoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        setClickable(true);
    }

    /**
     * Adds the next sector, clockwise from the bottom.
     */
    public void addRoundMenu(RoundMenu roundMenu) {
        if (roundMenu != null) {
            roundMenus.add(roundMenu);
            invalidate();
        }
    }

    /**
     * Sets the centre button.
     *
     * @param coreMenuColor       fill when not touched
     * @param coreMenuSelectColor fill while touched
     * @param coreMenuStrokeColor outline colour
     * @param coreMenuStrokeSize  outline width in dp
     * @param coreWidthRate       centre radius as a share of the pad radius, e.g. 0.43
     * @param coreBitmap          icon in the middle; may be null
     * @param onClickListener     called on a click on the centre
     */
    public void setCoreMenu(int coreMenuColor, int coreMenuSelectColor, int coreMenuStrokeColor,
                            int coreMenuStrokeSize, double coreWidthRate, Bitmap coreBitmap,
                            OnClickListener onClickListener) {
        this.hasCore = true;
        this.coreMenuColor = coreMenuColor;
        this.coreMenuSelectColor = coreMenuSelectColor;
        this.coreMenuStrokeColor = coreMenuStrokeColor;
        this.coreMenuStrokeSize = coreMenuStrokeSize * density;
        this.coreWidthRate = Math.max(0, Math.min(1, coreWidthRate));
        this.coreBitmap = coreBitmap;
        this.coreListener = onClickListener;
        invalidate();
    }

    /**
     * Replaces the centre icon.
     */
    public void setCoreBitmap(Bitmap coreBitmap) {
        this.coreBitmap = coreBitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - density;
    }

    private float coreRadius() {
        return hasCore ? (float) (radius() * coreWidthRate) : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        float radius = radius();
        if (radius <= 0) {
            return;
        }
        int count = roundMenus.size();
        if (count > 0) {
            float sweep = 360f / count;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float iconDistance = (radius + coreRadius()) / 2f;
            for (int i = 0; i < count; i++) {
                RoundMenu menu = roundMenus.get(i);
                float start = 90f - sweep / 2f + i * sweep;
                fillPaint.setColor(touchedPart == i ? menu.selectSolidColor : menu.solidColor);
                canvas.drawArc(oval, start, sweep, true, fillPaint);
                strokePaint.setStrokeWidth(density);
                strokePaint.setColor(menu.strokeColor);
                canvas.drawArc(oval, start, sweep, true, strokePaint);
                if (menu.icon != null) {
                    double middle = Math.toRadians(start + sweep / 2f);
                    float x = (float) (cx + iconDistance * Math.cos(middle));
                    float y = (float) (cy + iconDistance * Math.sin(middle));
                    canvas.drawBitmap(menu.icon, x - menu.icon.getWidth() / 2f,
                            y - menu.icon.getHeight() / 2f, bitmapPaint);
                }
            }
        }
        if (hasCore) {
            float coreRadius = coreRadius();
            fillPaint.setColor(touchedPart == CORE ? coreMenuSelectColor : coreMenuColor);
            canvas.drawCircle(cx, cy, coreRadius, fillPaint);
            if (coreMenuStrokeSize > 0) {
                strokePaint.setStrokeWidth(coreMenuStrokeSize);
                strokePaint.setColor(coreMenuStrokeColor);
                canvas.drawCircle(cx, cy, coreRadius, strokePaint);
            }
            if (coreBitmap != null) {
                canvas.drawBitmap(coreBitmap, cx - coreBitmap.getWidth() / 2f,
                        cy - coreBitmap.getHeight() / 2f, bitmapPaint);
            }
        }
    }

    /**
     * Which part lies under (x, y): CORE, a sector index, or NONE outside the pad.
     */
    private int partAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius()) {
            return NONE;
        }
        if (hasCore && distance <= coreRadius()) {
            return CORE;
        }
        int count = roundMenus.size();
        if (count == 0) {
            return NONE;
        }
        float sweep = 360f / count;
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double fromFirst = angle - (90f - sweep / 2f);
        fromFirst = ((fromFirst % 360) + 360) % 360;
        return Math.min(count - 1, (int) (fromFirst / sweep));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedPart = partAt(event.getX(), event.getY());
                invalidate();
                return touchedPart != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchedPart != NONE && partAt(event.getX(), event.getY()) != touchedPart) {
                    touchedPart = NONE;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int part = touchedPart;
                touchedPart = NONE;
                invalidate();
                if (part != NONE && partAt(event.getX(), event.getY()) == part) {
                    performClick();
                    OnClickListener listener = part == CORE ? coreListener
                            : roundMenus.get(part).onClickListener;
                    if (listener != null) {
                        listener.onClick(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedPart = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
