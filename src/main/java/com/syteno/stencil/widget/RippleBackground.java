/*
 * setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, and the rings would
 * never be drawn. While running, the animator moves fraction from 0 to 1 every 3 seconds,
 * repeating without end, and each update triggers a redraw. onDraw draws three rings a third of a
 * cycle apart, so one is always growing while another fades out.
 */
package com.syteno.stencil.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that draws rings spreading from its centre behind its children while the animation runs.
 */
public class RippleBackground extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.rgb(0x4A, 0x90, 0xE2));
    }

    public void startRippleAnimation() {
        // Repeated starts do nothing, so animators never pile up.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // Clearing the animator makes onDraw return early, and invalidate then wipes the rings
            // at once.
            fraction = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // Example with fraction 0.5: f is 0.5, 0.833 and 0.167. The first ring has radius
            // max*0.5 and alpha (int)(255*0.5*0.5) = 63; rings fade to 0 as they reach the edge.
            float f = (fraction + i / 3f) % 1f;
            paint.setAlpha((int) (255 * (1 - f) * 0.5f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
    }
}
