/*
 * Draws only the Y tick labels, using the same measuring rules, label generation and label
 * positions as SimpleLineChart. With equal height, maximum, tick count and font, it lines up with
 * that chart's Y labels. Setters only store values. onMeasure fixes the plot height, and onDraw
 * rebuilds the labels before drawing them.
 */
package com.syteno.stencil.widget.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tuya.smart.android.common.utils.TyCommonUtil;

/**
 * Function: 简单的展示Y轴的view
 */
public class YAxisView extends View {

    private Context mContext;

    /**
     * Y 轴
     */
    private int mYAxisNum; //Y 轴个数
    /**
     * Filled only by setYItem, and empty until both the maximum and the count are positive.
     */
    private String[] mYAxis = new String[0]; //Y 轴条目
    private int mYAxisTextColor = Color.parseColor("#8E9091");  //Y Item 颜色
    private float mYAxisFontSize = 14; //Y Item 字体
    private float mYAxisMax; //Y轴刻度最大值

    /**
     *外部
     */
    private int mWidth; //View 宽度
    private int mHeight; //view 总高度
    private int mYAxisHeight; //轴高度（实际刻度线高度）

    private int mOutsideWidth; //外部设置的宽度 (dp)
    private int mOutsideHeight; //外部设置的总高度 (dp)

    /**
     * 全局
     */
    private final static int mBottomHeight = 40; //底部空间高度
    private Paint mYAxisPaint = new Paint();

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Same rules as the chart: only EXACTLY specs give a size, AT_MOST throws, and positive
     * setWidth/setHeight values replace the layout size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        // Baseline for the "0" label: total height less the 40dp bottom strip.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setYItem();
        // Throws instead of drawing a message when no labels could be built, that is, when the
        // maximum or the count was never set positive.
        if (mYAxis.length == 0) {
            throw new IllegalArgumentException("X or Y items is null");
        }
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        /**
         * 绘制轴条目内容文字
         */
        int yInterval = mYAxisHeight / (mYAxis.length + 1);

        Log.e("wing", mHeight + "");
        for (int i = 0; i < mYAxis.length; i++) {
            //纵轴条目
            String yItem = mYAxis[i];
            float xx = dip2px(10);
            // One empty interval is left above the top label. Label i is drawn 6dp above
            // (i+1)*yInterval, matching the chart's grid lines.
            float yy = (i + 1) * yInterval;

            canvas.drawText(yItem, xx, yy - dip2px(6), mYAxisPaint);
        }

        //绘制左下角0的字样
        canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
    }

    /**
     * 利用Y轴最大值设置刻度
     */
    private void setYItem() {
        // When either value is not positive, the previous labels are kept.
        if (mYAxisMax <= 0 || mYAxisNum <= 0) {
            return;
        }

        String[] newYAxis = new String[mYAxisNum];
        //假如为5个条目，每份为总长度的5分之一，第i个条目为总长度Max/5*（5-i）；
        for (int i = 0; i < mYAxisNum; i++) {
            // Equal descending steps truncated to int. Max 50 with 2 ticks gives 50 and 25.
            newYAxis[i] = String.valueOf((int)((mYAxisMax / mYAxisNum) * (mYAxisNum - i)));
        }

        mYAxis = newYAxis;
    }

    public void setYAxisMax(float YAxisMax) {
        mYAxisMax = YAxisMax;
    }

    /**
     * dp value applied at the next onMeasure, overriding the layout width.
     */
    public void setWidth(int width) {
        mOutsideWidth = width;
    }

    public void setHeight(int height) {
        mOutsideHeight = height;
    }

    public void setYAxisNum(int YAxisNum) {
        mYAxisNum = YAxisNum;
    }

    public void setYAxisTextColor(int YAxisTextColor) {
        mYAxisTextColor = YAxisTextColor;
    }

    public void setYAxisFontSize(float YAxisFontSize) {
        mYAxisFontSize = YAxisFontSize;
    }

    private int dip2px(float dpValue) {
        return TyCommonUtil.dip2px(mContext, dpValue);
    }

}
