/*
 * Two animators drive the drawing. The value animator eases the shown value toward a target, and
 * the infinite spin animator advances spinAngle. The spinning flag decides which of the two onDraw
 * shows. Every value entry point clamps to 0..100, and setValue or a new setValueAnimated cancels
 * any running value animation. The spin is cancelled on detach and restarted on reattach for as
 * long as spinning stays set, until stopSpinning clears it.
 */
package com.tuya.smart.widget.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tuya.smart.base.R;

/**
 * Round progress indicator for a value of 0 to 100: a ring whose arc grows clockwise from the top,
 * with the percentage in the middle. While spinning (progress not yet known) a short arc circles
 * instead and no text shows.
 */
public class CircleProgressView extends View {

    /**
     * The value that fills the whole ring, and the upper bound of clamp.
     */
    private static final float MAX_VALUE = 100f;
    private static final long DEFAULT_ANIMATION_DURATION = 900L;
    private static final long SPIN_DURATION = 1000L;
    /**
     * Length of the circling arc in degrees, a sixth of the ring.
     */
    private static final float SPIN_ARC = 60f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float value;
    /**
     * While true, onDraw draws only the rim and the circling arc, ignoring value and drawing no
     * text.
     */
    private boolean spinning;
    private float spinAngle;
    private ValueAnimator valueAnimator;
    private ValueAnimator spinAnimator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float barWidth = getResources().getDimension(R.dimen.widget_circle_progress_bar_width);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(getResources().getColor(R.color.widget_circle_progress_rim));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        // Rounded ends make the arc reach half a stroke width past its start and sweep angles.
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(getResources().getColor(R.color.widget_circle_progress_bar));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.widget_circle_progress_text_size));
        textPaint.setColor(getResources().getColor(R.color.widget_circle_progress_text));
    }

    /**
     * Shows the value at once, cancelling a running value animation.
     */
    public void setValue(float value) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Out-of-range input is pinned: 120 shows as 100 and -5 as 0.
        this.value = clamp(value);
        invalidate();
    }

    public void setValueAnimated(float value) {
        setValueAnimated(value, DEFAULT_ANIMATION_DURATION);
    }

    /**
     * Moves from the shown value to the new one over the given time in milliseconds.
     */
    public void setValueAnimated(float value, long duration) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Starts from the value now shown, so replacing a running animation continues from where
        // it stopped rather than jumping to the old target.
        valueAnimator = ValueAnimator.ofFloat(this.value, clamp(value));
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the field directly; going through setValue would cancel this very
                // animator.
                CircleProgressView.this.value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void spin() {
        // Without this guard a second call would start another animator, and the first would keep
        // running with no reference to cancel it.
        if (spinning) {
            return;
        }
        spinning = true;
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(SPIN_DURATION);
        // One turn every SPIN_DURATION ms (one second), repeated until stopSpinning or detach.
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.start();
    }

    public void stopSpinning() {
        spinning = false;
        if (spinAnimator != null) {
            spinAnimator.cancel();
            // Cleared so that onAttachedToWindow has nothing to restart after spinning has
            // stopped.
            spinAnimator = null;
        }
        invalidate();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancelled the animator but left spinning set, so reattaching resumes the spin;
        // isStarted is false after a cancel.
        if (spinning && spinAnimator != null && !spinAnimator.isStarted()) {
            spinAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth() / 2f;
        // Largest square that fits in the padded area, centred. A 200×100 view with no padding
        // gives size 100, left 50 and top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Inset by half the stroke width so the stroke stays inside the square instead of being
        // clipped at its edges.
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(arcRect, 0f, 360f, false, rimPaint);
        if (spinning) {
            // Angles count from 3 o'clock, so the -90 makes spinAngle 0 start at the top; at
            // spinAngle 90 the arc covers 3 o'clock to 5 o'clock.
            canvas.drawArc(arcRect, spinAngle - 90f, SPIN_ARC, false, barPaint);
            return;
        }
        // Sweep in proportion to value: 25 gives 90°, from the top to 3 o'clock.
        canvas.drawArc(arcRect, -90f, value / MAX_VALUE * 360f, false, barPaint);
        // ascent is negative, so this lowers the baseline by half the text height and centres the
        // text vertically.
        float baseline = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Rounded to a whole percent, so 42.6 shows as "43%".
        canvas.drawText(Math.round(value) + "%", arcRect.centerX(), baseline, textPaint);
    }
}
