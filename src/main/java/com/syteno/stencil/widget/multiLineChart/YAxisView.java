/*
 * Draws the y axis strip that sits beside the chart: a vertical axis line and the y labels. It
 * uses the same top and bottom padding formulas as MultiLineChart, so its labels line up with the
 * chart's horizontal lines when font sizes and height match. Measuring sets the paints, then
 * initData computes the axis height and shrinks the width to fit the label area. Each draw
 * reapplies the paints, then drawYAxis runs before drawYText because it sets mXPoints[0].
 */
package com.syteno.stencil.widget.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tuya.smart.android.common.utils.TyCommonUtil;

public class YAxisView extends View {
    private Context mContext;

    //默认宽度
    private int mWidth;
    private int mHeight;
    //padding
    private int mPaddingTop;
    private int mPaddingBottom;
    //y轴实际text最大宽
    private int mYItemMaxWidth;
    //y轴整体padding left
    private int mYAxisPaddingLeft;
    //左边竖轴(XY轴相交的轴)的高度
    private int mYAxisHeight;

    //Y轴数值
    private String[] mYAxis = new String[]{};
    //Y轴数值字体颜色
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    //Y轴数值字体大小
    private float mYAxisFontSize = 14;

    //X轴数值
    private String[] mXAxis = new String[]{};
    //X轴字体大小
    private float mXAxisFontSize = 12;

    //图表边线宽度
    private static final float mAxisStrokeWidth = 1;

    //设置高
    private int mOutsideHeight;

    //坐标轴颜色
    private int mAxisLineColor = Color.parseColor("#58C7ED");

    private Paint mYAxisPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Path mPath = new Path();

    //x的value集合
    private int[] mXPoints;

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        // Paints come first because initData measures the last label with mYAxisPaint.
        initPaint();
        initData();
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // An outside height overrides the measured one, matching the chart's rule so both axes get
        // the same height.
        if (mOutsideHeight > 0) {
            mHeight = mOutsideHeight;
        }
        mPaddingTop = dip2px(mYAxisFontSize + 2) / 2;
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        mYAxisPaddingLeft = dip2px(10);
        mYAxisHeight = mHeight - mPaddingBottom;
        // Only the last y label is measured, so it is assumed to be the widest. An empty array
        // gives a width of zero.
        mYItemMaxWidth = mYAxis.length == 0 ? 0 : (int) mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]);

        // The width shrinks to label width plus 10dp plus half the axis stroke. At density 2 with
        // a 30px label, that is 30 + 20 + 1 = 51px.
        if (mYItemMaxWidth > 0) {
            mWidth = (mYItemMaxWidth + mYAxisPaddingLeft + dip2px(mAxisStrokeWidth) / 2);
        }
    }

    /**
     * 图表画笔初始化
     */
    private void initPaint() {
        //y轴文本
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        //XY竖轴
        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reapplying the paints here lets colour setters called after measure still show; widths
        // and paddings stay as measured.
        initPaint();
        // The x labels only gate drawing here; nothing is drawn if either label array is empty.
        if (mXAxis.length != 0 && mYAxis.length != 0) {
            drawYAxis(canvas);
            drawYText(canvas);
        }
    }


    /**
     * y轴
     */
    private void drawYAxis(Canvas canvas) {
        // Only slot 0 is used: the x position of the axis.
        mXPoints = new int[mXAxis.length];
        // The axis sits at the right edge of the label area.
        mXPoints[0] = mYItemMaxWidth + mYAxisPaddingLeft;
        mPath.reset();
        mPath.moveTo(mXPoints[0], mPaddingTop);
        // Extends half a stroke below the axis bottom so it meets the chart's x axis stroke.
        mPath.lineTo(mXPoints[0], mYAxisHeight + dip2px(mAxisStrokeWidth) / 2);
        canvas.drawPath(mPath, mAxisPaint);
    }

    /**
     * Y轴文本
     */
    private void drawYText(Canvas canvas) {
        //横线有几条就几段平分竖轴高度
        int height = (mYAxisHeight - mPaddingTop) / Math.max(1, mYAxis.length - 1);
        for (int i = 0; i < mYAxis.length; i++) {
            float yPoint = mYAxisHeight - i * height;
            mPath.reset();
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, yPoint);
            mPath.lineTo(mWidth, yPoint);
            // Each label is centred across the label area and its baseline sits 4dp below its
            // line. For example, a 50px area and a 20px label give x = 15.
            canvas.drawText(mYAxis[i], (mYItemMaxWidth + mYAxisPaddingLeft - mYAxisPaint.measureText(mYAxis[i])) / 2, yPoint + dip2px(4), mYAxisPaint);
        }
    }


    /**
     * 设置整体高(注意顺序)
     *
     * @param height 高
     */
    public void setHeight(float height) {
        // In px; it is read only by initData on the next measure.
        mOutsideHeight = (int) height;
    }

    /**
     * 设置x坐标轴显示的文字数组
     *
     * @param xItem
     */
    public void setXItem(String[] xItem) {
        this.mXAxis = xItem;
    }

    /**
     * 设置y坐标轴显示的文字数组
     *
     * @param yItem
     */
    public void setYItem(String[] yItem) {
        this.mYAxis = yItem;
    }

    /**
     * 设置坐标系具体颜色
     *
     * @param axisLineColor 坐标系颜色
     */
    public void setAxisLineColor(int axisLineColor) {
        this.mAxisLineColor = axisLineColor;
    }

    /**
     * 设置y轴文字颜色
     *
     * @param yAxisTextColor
     */
    public void setYAxisTextColor(int yAxisTextColor) {
        mYAxisTextColor = yAxisTextColor;
    }

    /**
     * 设置Y轴文字大小
     *
     * @param yAxisFontSize
     */
    public void setYAxisFontSize(float yAxisFontSize) {
        mYAxisFontSize = yAxisFontSize;
    }

    /**
     * 设置X轴文字大小
     *
     * @param xAxisFontSize
     */
    public void setXAxisFontSize(float xAxisFontSize) {
        // Only feeds the bottom padding, which must match the chart's so both views share the same
        // axis height.
        this.mXAxisFontSize = xAxisFontSize;
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px
     */
    private int dip2px(float dpValue) {
        return TyCommonUtil.dip2px(mContext, dpValue);
    }
}
