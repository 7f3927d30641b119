/*
 * Draws a level meter of nine rounded bars centred in the view. addAVoice pushes a level clamped
 * to 0..10 into index 0 and shifts the older levels one bar right, dropping the last. Each push
 * invalidates the view, so onDraw redraws the bars from mVoiceList.
 */
package com.tuya.speech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.speech.R;

import unnamed.DensityUtil;

public class VoiceView extends View {

    private int[] mVoiceList;// 音量条队列
    private final int mItemCount = 9;
    /**
     * Multipliers for bars with a non-zero level; the middle bar, index 4, keeps its full height.
     */
    private final float[] mHeightScale = new float[]{4 / 7f, 1 / 7f, 2 / 7f, 4 / 7f, 7 / 7f, 4 / 7f, 2 / 7f, 1 / 7f, 4 / 7f};
    /**
     * Used instead when a bar's level is 0, which gives a flatter idle shape.
     */
    private final float[] mHeightNoneSceneScale = new float[]{2 / 7f, 2 / 7f, 2 / 7f, 3 / 7f, 3 / 7f, 3 / 7f, 2 / 7f, 2 / 7f, 2 / 7f};
    private final float[] mTransparencyScale = new float[]{0.1f, 0.1f, 0.4f, 1f, 1f, 1f, 0.4f, 0.1f, 0.1f};
    private final float fBaseHeight = 0.3f;
    private float mItemWidth;// 柱状条宽度
    private float mItemSpace;// 柱状条之间间隔
    private Paint mPaint;
    private RectF curR = new RectF();

    public VoiceView(Context context) {
        super(context);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mVoiceList = new int[mItemCount];
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.red));
        mPaint.setAntiAlias(true);
        mItemWidth = DensityUtil.dp2px(context, 4f);
        mItemSpace = DensityUtil.dp2px(context, 8f);
        resetVoice();
    }

    private void resetVoice() {
        for (int i = 0; i < mItemCount; i++)
            mVoiceList[i] = 0;

        invalidate();
    }

    /**
     * Copies from the end toward the front, index 8 taking 7 first and index 1 taking 0 last, so
     * no level is overwritten before it is copied.
     */
    public void addAVoice(int v) {
        for (int i = 0; i < mItemCount - 1; i++)
            mVoiceList[mItemCount - 1 - i] = mVoiceList[mItemCount - 2 - i];
        // Clamp: -3 is stored as 0, and 14 is stored as 10.
        if (v < 0) {
            mVoiceList[0] = 0;
        } else if (v > 10) {
            mVoiceList[0] = 10;
        } else {
            mVoiceList[0] = v;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 左右留出相同的空间
        float startX = (getWidth() - mItemSpace * (mItemCount - 1) - mItemWidth * mItemCount) / 2;

        for (int i = 0; i < mItemCount; i++) {
            // Steps by width plus gap from startX, which centres nine widths and eight gaps.
            curR.left = startX + i * (mItemWidth + mItemSpace);
            curR.right = curR.left + mItemWidth;
            // With height 100, level 5 gives 30 + 70 * 0.5 = 65, which bar 4 keeps. Level 0 gives
            // 30, which bar 4 scales by 3/7 to about 12.9.
            float curHeight = getHeight() * fBaseHeight + getHeight() * (1 - fBaseHeight) * (mVoiceList[i] * 1f / 10);
            if (mVoiceList[i] == 0)
                curHeight = curHeight * mHeightNoneSceneScale[i];
            else
                curHeight = curHeight * mHeightScale[i];
            // 0.1 gives (int) 25.5 = 25, 0.4 gives 102, and 1 gives 255.
            int colorAlpha = (int) (255 * mTransparencyScale[i]);
            mPaint.setAlpha(colorAlpha);
            // Centres the bar vertically: with height 100 and a bar of 65, top is 17.5 and bottom
            // is 82.5.
            curR.top = (getHeight() - curHeight) / 2;
            curR.bottom = curR.top + curHeight;

            canvas.drawRoundRect(curR, mItemWidth / 2, mItemWidth / 2, mPaint);// 绘制圆角矩形
        }
    }
}
