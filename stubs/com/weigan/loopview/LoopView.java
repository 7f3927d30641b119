// Stand-in for the LoopView wheel-picker library (com.weigan.loopview.LoopView); its scroll tasks and handler are the app's unnamed.Loop* classes.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.LoopFlingListener;
import unnamed.LoopFlingTask;
import unnamed.LoopItemSelectedTask;
import unnamed.LoopSmoothScrollTask;
import unnamed.LoopViewHandler;

/**
 * Vertical wheel of text items. The item at the middle line is the selected one; dragging turns
 * the wheel, a fling spins it and a tap turns the tapped item to the middle. After every move the
 * wheel settles on the nearest item and reports it to {@link #onItemSelectedListener}. With
 * {@link #isLoop} the items repeat endlessly, otherwise the wheel stops at the first and last.
 * totalScrollY is the wheel's turn in pixels from {@link #initPosition}; an item is
 * lineSpacingMultiplier * maxTextHeight high.
 */
public class LoopView extends View {

    public enum ACTION {
        CLICK, FLING, DRAG
    }

    public interface OnItemSelectedListener {
        void a(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_TEXT_COLOR = 0xFF313131;
    private static final int OUTER_TEXT_COLOR = 0xFFAFAFAF;
    private static final int DIVIDER_COLOR = 0xFFD5D5D5;

    public final LoopViewHandler handler = new LoopViewHandler(this);
    public List<String> items = new ArrayList<>();
    public OnItemSelectedListener onItemSelectedListener;
    public boolean isLoop = true;
    public int initPosition;
    public int totalScrollY;
    public float lineSpacingMultiplier = 2.0F;
    public int maxTextHeight;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private float lastY;
    private float downY;
    private int clickOffset;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new LoopFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(DIVIDER_COLOR);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        maxTextHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /** Index of the item at the middle line. */
    public final int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        if (isLoop) {
            return ((index % items.size()) + items.size()) % items.size();
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    /** Starts a fling with the given vertical velocity (pixels per second, positive downwards). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new LoopFlingTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Turns the wheel so that an item rests on the middle line. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        int offset;
        if (action == ACTION.CLICK) {
            offset = clickOffset;
        } else {
            int height = (int) itemHeight();
            int mod = ((totalScrollY % height) + height) % height;
            offset = mod > height / 2 ? height - mod : -mod;
        }
        future = executor.scheduleWithFixedDelay(new LoopSmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Reports the settled item to the listener, if any. */
    public final void onItemSelected() {
        if (onItemSelectedListener != null) {
            postDelayed(new LoopItemSelectedTask(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, dividerPaint);
        canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        int turned = (int) Math.floor(totalScrollY / height);
        float rest = totalScrollY - turned * height;
        int half = (int) (getHeight() / height / 2) + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = -half; i <= half + 1; i++) {
            int index = initPosition + turned + i;
            if (isLoop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = center + i * height - rest;
            textPaint.setColor(Math.abs(y - center) < height / 2 ? CENTER_TEXT_COLOR : OUTER_TEXT_COLOR);
            canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += (int) (lastY - event.getY());
                lastY = event.getY();
                if (!isLoop) {
                    float height = itemHeight();
                    totalScrollY = (int) Math.max(-initPosition * height,
                            Math.min((items.size() - 1 - initPosition) * height, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < itemHeight() / 4) {
                    // A tap turns the tapped item to the middle line.
                    int snapped = Math.round(totalScrollY / itemHeight());
                    int target = snapped + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    if (!isLoop && (initPosition + target < 0 || initPosition + target >= items.size())) {
                        target = snapped;
                    }
                    clickOffset = Math.round(target * itemHeight()) - totalScrollY;
                    smoothScroll(ACTION.CLICK);
                } else {
                    smoothScroll(ACTION.DRAG);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(ACTION.DRAG);
                break;
        }
        return true;
    }
}
