package com.tuya.smart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.base.R;

/**
 * Full-screen guide overlay: dims everything except a hollow rectangle around the anchor, and
 * draws a pointer drawable and a tip text beside it.
 */
public class GuideMaskView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final int tipMargin;
    private RectF hollowRect;
    private Drawable drawable;
    private String tipText;
    private int tipX;
    private int tipY;

    public GuideMaskView(Context context) {
        this(context, null);
    }

    public GuideMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(getResources().getColor(R.color.widget_guide_mask_bg));
        maskPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.widget_guide_mask_text));
        textPaint.setTextSize(getResources().getDimension(R.dimen.widget_guide_tip_text_size));
        tipMargin = getResources().getDimensionPixelSize(R.dimen.widget_guide_tip_margin);
    }

    /**
     * The area left undimmed, in this view's coordinates.
     */
    public void setHollowRect(RectF rect) {
        hollowRect = rect;
        invalidate();
    }

    public void setDrawable(Drawable drawable, Rect bounds) {
        this.drawable = drawable;
        drawable.setBounds(bounds);
        invalidate();
    }

    /**
     * The tip text starts at (x, y), its first line's top at y; it wraps to stay on screen.
     */
    public void setTipText(String text, int x, int y) {
        tipText = text;
        tipX = x;
        tipY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hollowRect != null) {
            maskPath.addRect(hollowRect, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);

        if (drawable != null) {
            drawable.draw(canvas);
        }

        if (tipText != null && getWidth() > 2 * tipMargin) {
            int maxWidth = getWidth() - 2 * tipMargin;
            int width = Math.min(maxWidth, (int) Math.ceil(textPaint.measureText(tipText)));
            // Shifted left when the text would run past the right edge.
            int left = Math.max(tipMargin, Math.min(tipX, getWidth() - tipMargin - width));
            StaticLayout layout = new StaticLayout(tipText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(left, tipY);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
