/*
 * Draws a horizontally scrolling 0 to 24 hour ruler, with a labeled major tick per hour and three
 * minor ticks between, and shades the recorded time pieces from the supplied beans. Dragging feeds
 * a Scroller whose final x is turned back into the hour under the view's center (mCountScale),
 * clamped to the range when the finger lifts. With a listener set, a release inside a time piece
 * reports that centered hour. A release outside every piece springs back to the hour held at
 * touch-down, and with no pieces the ruler snaps to 0 and reports 0. computeScroll applies the
 * Scroller's animation frame by frame.
 */
package com.tuya.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.syteno.stencil.bean.camera.ZZCameraBackBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;

public class RulerView extends View {

    protected Paint
            mIndexPaint,
            mPointPaint;
    /**
     * Tick geometry in px: width 2dp, height 5dp, corner radius half the height; mRectHeight comes
     * from the measured height and mRectWidth is the full ruler width.
     */
    protected int
            mIndexWidth,
            mIndexHeigh,
            mIndexOverl,
            mRectHeight,
            mRectWidth;
    /**
     * Visible width in px, set in onMeasure; half of it is the offset between scroll x and the
     * centered hour.
     */
    protected int mScaleScrollViewRange;
    /**
     * mScaleMargin is px per hour (36sp plus one tick width); mScaleMarginUnit is a quarter of
     * that, the step between minor ticks.
     */
    protected float
            mScaleMargin,
            mScaleMarginUnit;
    protected TextPaint mIndexTextpaint;
    protected int
            mScaleMaxHeight,
            mScaleHeight,
            mMin,
            mMax;
    /**
     * mCurScale is the hour last centered or scrolled to; mDownCurScale saves it at touch-down so
     * a release outside the data can spring back.
     */
    private float
            mCurScale,
            mDownCurScale;
    /**
     * mMidCountScale is the centered hour at scroll x 0; mTempScale is the centered hour after the
     * last move step, used to tell drag direction; mCountScale is the centered hour at the
     * Scroller's final x.
     */
    protected float
            mMidCountScale,
            mTempScale,
            mCountScale;
    protected int mScrollLastX;
    protected OnTimeDragListener mOnTimeDragListener;
    protected Scroller mScroller;
    protected Context mContext;
    private Paint mTimePiecePaint;
    /**
     * Internal copy of the time pieces; updateTimePieceData replaces its contents.
     */
    private List<ZZCameraBackBean> mDataTimePiceceList;

    public RulerView(Context context) {
        super(context);
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * mMax - mMin spans 24 hours, so the ruler is 24 * mScaleMargin px wide; mRectHeight is still
     * 0 when the layout params are built here.
     */
    private void init(Context context) {
        mDataTimePiceceList = new ArrayList<ZZCameraBackBean>();
        mContext = context;
        mIndexWidth = DensityUtil.dp2px(mContext, 2.0f);
        mIndexHeigh = DensityUtil.dp2px(mContext, 5.0f);
        mIndexOverl = mIndexHeigh / 2;
        mMin = 0;
        mMax = 24;
        mScaleMargin = DensityUtil.sp2px(mContext, 36.0f) + mIndexWidth;
        mScaleMarginUnit = mScaleMargin / 4;
        mScaleHeight = 20;
        mScroller = new Scroller(getContext());
        mIndexPaint = new Paint();
        mIndexPaint.setAntiAlias(true);
        mIndexPaint.setColor(Color.WHITE);
        mIndexPaint.setStyle(Paint.Style.FILL);
        mIndexPaint.setDither(true);
        mPointPaint = new Paint();
        mPointPaint.setColor(Color.RED);
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeWidth(mIndexWidth);
        mPointPaint.setDither(true);

        mTimePiecePaint = new Paint();
        mTimePiecePaint.setColor(0x78FFFFFF);
        mTimePiecePaint.setStyle(Paint.Style.FILL);

        mIndexTextpaint = new TextPaint();
        mIndexTextpaint.setColor(0x64FFFFFF);

        mRectWidth = (int) ((mMax - mMin) * mScaleMargin);
        mScaleMaxHeight = mScaleHeight * 2;
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight);
        setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the height spec as mRectHeight before measuring; the measured width then sets the
        // centered hour at scroll x 0, e.g. width 1080 and margin 120 give 1080 / 120 / 2 = 4.5.
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        mRectHeight = specSize;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mScaleScrollViewRange = getMeasuredWidth();
        mTempScale = mScaleScrollViewRange * 1.0f / mScaleMargin / 2 + mMin;
        mMidCountScale = mScaleScrollViewRange * 1.0f / mScaleMargin / 2 + mMin;
    }

    /**
     * Draws 25 labeled major ticks, 0 through 24, each centered on i * mScaleMargin, plus three
     * minor ticks after every one but the last; label text is a third of the view height.
     */
    private void onDrawScale(Canvas canvas) {
        int textSize = mRectHeight / 3;
        mIndexTextpaint.setTextSize(textSize);
        int k = mMin;
        for (int i = 0; i <= mMax - mMin; i++) {
            float curStartX = i * mScaleMargin - mIndexWidth / 2;
            int startY = 20;
            RectF indexRect = new RectF(curStartX, startY, curStartX + mIndexWidth, mIndexHeigh + startY);
            mIndexPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(indexRect, mIndexOverl, mIndexOverl, mIndexPaint);
            String curScale = String.valueOf(k);
            float width = mIndexTextpaint.measureText(curScale, 0, curScale.length());
            canvas.drawText(curScale, indexRect.centerX() - width / 2, indexRect.bottom + (textSize + 15), mIndexTextpaint);

            if (i != mMax - mMin) {
                for (int j = 0; j < 3; j++) {
                    float curUnitStartX = curStartX + (j + 1) * mScaleMarginUnit;
                    RectF unit = new RectF(curUnitStartX, startY, curUnitStartX + mIndexWidth, mIndexHeigh + startY);
                    mIndexPaint.setColor(0x64FFFFFF);
                    canvas.drawRoundRect(unit, mIndexOverl, mIndexOverl, mIndexPaint);
                }
            }
            k++;
        }
    }

    /**
     * Converts the Scroller's final x to the centered hour: finalX / margin plus half the visible
     * width in hours plus mMin, e.g. finalX 600, margin 120 and width 1080 give 5 + 4.5 = 9.5.
     */
    private void calcPointX() {
        float countScale1 = mScaleScrollViewRange * 1.0f / mScaleMargin / 2;
        int finalX = mScroller.getFinalX();
        float tmpCountScale = finalX * 1.0f / mScaleMargin;
        Log.d("RulerView", "calcPointX:countScale " + countScale1 + " finalX " + finalX + " tmpCountScale " + tmpCountScale);
        mCountScale = tmpCountScale + countScale1 + mMin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null) {
                    // abortAnimation jumps the Scroller to its final position, so the new drag
                    // continues from the pending target.
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                }
                mDownCurScale = mCurScale;
                mScrollLastX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                calcPointX();
                // Positive when the finger moves left, which scrolls toward later hours.
                int dataX = mScrollLastX - x;
                // Direction comes from how the centered hour changed since the last step; once it
                // has reached mMin while moving back, or mMax while moving forward, further drags
                // that way go to default View handling instead of scrolling.
                if (mCountScale - mTempScale < 0) {
                    if (mCountScale <= mMin && dataX <= 0) {
                        handled = super.onTouchEvent(event);
                        break;
                    }
                } else if (mCountScale - mTempScale > 0) {
                    if (mCountScale >= mMax && dataX >= 0) {
                        handled = super.onTouchEvent(event);
                        break;
                    }
                }
                // Scrolls relative to the Scroller's final x, so steps add up even while an
                // earlier one is still animating.
                smoothScrollBy(dataX, 0);
                mScrollLastX = x;
                postInvalidate();
                mTempScale = mCountScale;
                break;

            case MotionEvent.ACTION_UP:
                calcPointX();
                // Pulls an overshoot back to the boundary hour by setting final x to (hour -
                // mMidCountScale) * margin, e.g. hour 0, mMidCountScale 4.5 and margin 120 give
                // -540.
                if (mCountScale < mMin) {
                    mCountScale = mMin;
                    int finalX = (int) ((mCountScale - mMidCountScale) * mScaleMargin);
                    mScroller.setFinalX(finalX);
                } else if (mCountScale > mMax) {
                    mCountScale = mMax;
                    int finalX = (int) ((mCountScale - mMidCountScale) * mScaleMargin);
                    mScroller.setFinalX(finalX);
                }

                if (mOnTimeDragListener != null) {
                    calcPointX();
                    // Centered hour recomputed from the possibly clamped final x, using integer
                    // half width.
                    mCurScale = (mScaleScrollViewRange / 2 + mScroller.getFinalX()) * 1.0f / mScaleMargin;
                    if (!mDataTimePiceceList.isEmpty()) {
                        boolean isInUsableTime = false;
                        for (ZZCameraBackBean backBean : mDataTimePiceceList) {
                            if (backBean.isInThisTimePiece(mCurScale)) {
                                isInUsableTime = true;
                                break;
                            }
                        }
                        // Outside every piece the ruler returns to the touch-down hour and the
                        // listener is not told.
                        if (!isInUsableTime) {
                            scroll2Scale(mDownCurScale);
                        } else {
                            mOnTimeDragListener.onTimeChanged(mCurScale);
                        }
                    } else {
                        mCurScale = 0;
                        scroll2Scale(0);
                        mOnTimeDragListener.onTimeChanged(mCurScale);
                    }
                }
                postInvalidate();
                break;

            default:
                handled = super.onTouchEvent(event);

                break;
        }
        return handled;
    }

    /**
     * Starts from the Scroller's final rather than current position; invalidate leads to
     * computeScroll, which runs the animation.
     */
    public void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    /**
     * Converts an absolute target into a delta from the Scroller's final position.
     */
    public void smoothScrollTo(int fx, int fy) {
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawScale(canvas);
        // Time pieces are drawn after the ticks, so their shading covers them.
        onDrawTimePiece(canvas);
        super.onDraw(canvas);
    }

    private void onDrawTimePiece(Canvas canvas) {
        if (!mDataTimePiceceList.isEmpty()) {
            for (ZZCameraBackBean backBean : mDataTimePiceceList) {
                // Each bean's start and end hours map to x the same way as the ticks and are
                // filled over the full height.
                float curStartX = backBean.getStartTimeF() * mScaleMargin - mIndexWidth / 2;
                float curEndX = backBean.getEndTimeF() * mScaleMargin - mIndexWidth / 2;
                RectF rectF = new RectF(curStartX, 0, curEndX, mRectHeight);
                canvas.drawRect(rectF, mTimePiecePaint);
            }
        }
    }

    /**
     * A null list makes addAll throw NullPointerException after the old pieces have already been
     * cleared.
     */
    public void updateTimePieceData(List<ZZCameraBackBean> dataList) {
        mDataTimePiceceList.clear();
        mDataTimePiceceList.addAll(dataList);
        invalidate();
    }

    /**
     * Centers the given hour: target x = hour * margin - half the visible width, e.g. hour 9.5,
     * margin 120 and width 1080 give 1140 - 540 = 600; before the first measure the width is 0, so
     * the hour lands at the left edge.
     */
    public void scroll2Scale(float scale) {
        mCurScale = scale;
        float scaleDx = mScaleMargin * scale - mScaleScrollViewRange / 2;
        smoothScrollTo((int) scaleDx, 0);
    }

    /**
     * Called while drawing; as long as the Scroller is still animating it moves the view's scroll
     * x and requests another frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public void setOnTimeDragListener(OnTimeDragListener listener) {
        mOnTimeDragListener = listener;
    }

    /**
     * Receives the centered hour, from mMin to mMax, only when a drag ends on a usable time or
     * snaps to 0 with no pieces.
     */
    public interface OnTimeDragListener {
        void onTimeChanged(float time);
    }
}
