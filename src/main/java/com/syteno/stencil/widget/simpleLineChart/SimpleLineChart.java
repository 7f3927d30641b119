/*
 * Draws a line chart: Y tick labels with faint dashed grid lines, X labels in a bottom strip, a
 * polyline through number-valued strings, a shaded area under it, and ringed point markers.
 * Callers set data and styling through the setters, then trigger layout and drawing themselves,
 * because no setter invalidates the view. onMeasure fixes the pixel size and the plot height that
 * onDraw uses. onDraw rebuilds the Y labels from the maximum and tick count on every pass before
 * drawing.
 */
package com.syteno.stencil.widget.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tuya.smart.android.common.utils.TyCommonUtil;

/**
 * Function: 简单的线性统计图
 */
public class SimpleLineChart extends View {


    private Context mContext;

    /**
     * Y 轴
     */
    private int mYAxisNum; //Y 轴个数
    /**
     * Tick labels from top to bottom. Only setYItem fills this, so it stays empty until both the
     * maximum and the tick count are positive.
     */
    private String[] mYAxis = new String[0]; //Y 轴条目
    private int mYAxisTextColor = Color.parseColor("#8E9091");  //Y Item 颜色
    private float mYAxisFontSize = 14; //Y Item 字体
    /**
     * Value of the topmost dashed line. The drawing scale reaches one tick above it (see
     * realYAxisMax in onDraw).
     */
    private float mYAxisMax; //Y轴刻度最大值
    private boolean mYAxisIsShow = true; //是否显示Y轴刻度文字

    /**
     * X 轴
     */
    private String[] mXAxis = new String[0];
    private int mXAxisTextColor = Color.parseColor("#8E9091");  //X Item 颜色
    private float mXAxisFontSize = 12; //X Item 字体

    /**
     * 点和线的参数
     */
    private int mPointColor = Color.parseColor("#8E9091");
    private String[] mPoints = new String[0];
    private int mPointTextColor = Color.parseColor("#8E9091");  //点文字颜色
    private float mPointFontSize = 14; //点文字字体
    private int mShadowColor = Color.TRANSPARENT; //阴影区域颜色
    /**
     * Multiplied by 255 and applied as the fill alpha, replacing any alpha in mShadowColor.
     */
    private float mShadowColorOpacity = 0; //阴影区域透明度 (0~1)

    /**
     *外部
     */
    private int mWidth; //View 宽度
    private int mHeight; //view 总高度
    /**
     * Pixel y of the zero baseline: total height less the 40dp bottom strip. It is set only in
     * onMeasure.
     */
    private int mYAxisHeight; //轴高度（实际刻度线高度）

    /**
     * When positive, these dp values override the size the layout passed in.
     */
    private int mOutsideWidth; //外部设置的宽度 (dp)
    private int mOutsideHeight; //外部设置的总高度 (dp)

    /**
     * 全局
     */
    private final static float mStrokeWidth = 2; //线宽
    private final static float mPointRadius= 5; //点半径
    private final static int mBottomHeight = 40; //底部空间高度
    private final static String mNoDataMsg = "no data";
    /**
     * Dashes 20px on and 20px off, with phase 1.
     */
    DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);
    private Paint mXAxisPaint = new Paint();
    private Paint mYAxisPaint = new Paint();
    private Paint mDottedPaint = new Paint();


    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public SimpleLineChart(Context context) {
        this(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only EXACTLY specs give a size. AT_MOST throws, and UNSPECIFIED keeps whatever the fields
     * already hold (0 before the first pass). Sizes from setWidth/setHeight are applied last, so
     * they win over the layout.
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
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must run before the emptiness check, because it is what fills mYAxis.
        setYItem();
        if (mXAxis.length == 0 || mYAxis.length == 0) {
            //X 或 Y 轴内容为空
            int bgWidth = (int)mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - bgWidth / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        // Axes are present but there are no values, so the centred message is drawn, now with the
        // configured X text size and colour.
        if (mPoints == null || mPoints.length == 0) {
            //此处数据为空
            int bgWidth = (int)mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - bgWidth / 2, mHeight / 2, mXAxisPaint);
            return;
        }

        //上方预留出一个刻度
        int yInterval = mYAxisHeight / (mYAxis.length + 1);
        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);

        mDottedPaint.setPathEffect(mEffect);
        // 15% opacity: (int)(255 * 0.15) = 38.
        mDottedPaint.setAlpha((int)(255 * 0.15));
        Path mDottedPath = new Path();
        Log.e("wing", mHeight + "");

        /**
         * 绘制轴条目内容文字
         * 绘制横向虚线
         */
        for (int i = 0; i < mYAxis.length; i++) {
            //纵轴条目
            String yItem = mYAxis[i];
            float xx = dip2px(10);
            // Line i sits at (i+1)*yInterval, leaving one empty interval above the top label. With
            // mYAxisHeight 300 and 5 labels, yInterval is 50, the lines fall at 50..250 and the
            // "0" baseline is at 300.
            float yy = (i + 1) * yInterval;

            mDottedPath.reset();
            mDottedPath.moveTo(0, yy);
            mDottedPath.lineTo(mWidth, yy);

            if (mYAxisIsShow) {
                // Label sits 6dp above its line and 10dp from the left edge.
                canvas.drawText(yItem, xx, yy - dip2px(6), mYAxisPaint);
            }

            canvas.drawPath(mDottedPath, mDottedPaint);
        }
        if (mYAxisIsShow) {
            //绘制左下角0的字样
            canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
        }

        /**
         * 绘制X轴条目内容文字
         * 计算点数组
         */

        int[] xPoints = new int[mXAxis.length];
        Log.e("wing", xPoints.length + "");
        // X labels begin after the width of the top Y label (the maximum), measured with the X
        // paint.
        int xItemX = (int)mXAxisPaint.measureText(mYAxis[0]);
        int dashedInterval = dip2px(5);
        // Width less a 5dp inset is split evenly among the X labels. At density 1, 320px and 8
        // labels give (320-5)/8 = 39.
        int xInterval = (mWidth - dashedInterval) / mXAxis.length;
        // Baseline of the X text: half of the bottom strip plus half the Y font size, measured
        // from the plot baseline. At density 1 with a 14dp font, that is (40+14)/2 = 27px below
        // it.
        int xItemY = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
        for (int i = 0; i < mXAxis.length; i++) {
            //横轴条目
            String xItem = mXAxis[i];
            float xx = xItemX + i * xInterval + dashedInterval;
            canvas.drawText(xItem, xx, xItemY, mXAxisPaint);
            // A point's x is its label's horizontal centre plus 10px. mPoints is indexed into this
            // array, so it must not be longer than mXAxis.
            xPoints[i] = (int)(xx + mXAxisPaint.measureText(xItem) / 2 + 10);
        }

        /**
         * 绘制曲线
         */
        //圆点
        Paint pointPaint = new Paint();
        pointPaint.setColor(mPointColor);
        pointPaint.setAntiAlias(true);

        Paint pointPaint1 = new Paint();
        pointPaint1.setColor(Color.WHITE);
        pointPaint1.setAntiAlias(true);

        //标记线
        Paint mLinePaint = new Paint();
        mLinePaint.setColor(mPointColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(dip2px(mStrokeWidth));

        //标记线内容文字
        Paint lineTextPaint = new Paint();
        lineTextPaint.setTextSize(dip2px(mPointFontSize));
        lineTextPaint.setColor(mPointTextColor);
        lineTextPaint.setAntiAlias(true);

        Path path = new Path();
        // The fill path starts on the baseline under the first X slot, so once closed it encloses
        // the area under the polyline.
        path.moveTo(xPoints[0], mYAxisHeight);
        int beforePointY = 0;
        //设置真实刻度(相对mYAxisMax额外加了一截空间)
        float realYAxisMax = (mYAxisMax * (mYAxisNum + 1)) / mYAxisNum;
        //描边
        for (int i = 0; i < mPoints.length; i++) {
            String point = mPoints[i];
            // Linear map with realYAxisMax at y=0 and zero at the baseline. realYAxisMax =
            // max*(N+1)/N puts the value max exactly on the top dashed line. For max 100 and N 5:
            // realYAxisMax is 120, and value 100 gives (20/120)*300 = 50 = yInterval. Larger
            // values land above the view, and a string that does not parse makes Double.valueOf
            // throw.
            int yy = (int)(((realYAxisMax - Double.valueOf(point)) / realYAxisMax) * mYAxisHeight);
            path.lineTo(xPoints[i], yy);
            // Each segment joins the previous point; the first point only starts the chain.
            if (i > 0) {
                canvas.drawLine(xPoints[i - 1], beforePointY, xPoints[i], yy, mLinePaint);
            }
            beforePointY = yy;
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setColor(mShadowColor);
        // Opacity 0.5 gives alpha 127, which overrides the colour's own alpha.
        shadowPaint.setAlpha((int)(255 * mShadowColorOpacity));
        // Drops to the baseline under the last X slot, not under the last data point, before
        // closing back to the start.
        path.lineTo(xPoints[mXAxis.length - 1], mYAxisHeight);
        path.close();
        canvas.drawPath(path, shadowPaint);

        //描点
        for (int i = 0; i < mPoints.length; i++) {
            String point = mPoints[i];
            int yy = (int)(((realYAxisMax - Double.valueOf(point)) / realYAxisMax) * mYAxisHeight);
            path.lineTo(xPoints[i], yy);
            // A 5dp disc in the point colour under a 3dp white one leaves a 2dp ring. Markers come
            // after the fill so they sit on top of it.
            canvas.drawCircle(xPoints[i], yy, dip2px(mPointRadius), pointPaint);
            canvas.drawCircle(xPoints[i], yy, dip2px(mPointRadius - 2f), pointPaint1);
            // Value text is offset 10dp left of and above the point centre.
            canvas.drawText(point, xPoints[i] - dip2px(10), yy - dip2px(10), lineTextPaint);
        }



    }

    /**
     * 利用Y轴最大值设置刻度
     */
    private void setYItem() {
        // When either value is not positive, the previous labels stay in place.
        if (mYAxisMax <= 0 || mYAxisNum <= 0) {
            return;
        }

        String[] newYAxis = new String[mYAxisNum];
        //假如为5个条目，每份为总长度的5分之一，第i个条目为总长度Max/5*（5-i）；
        for (int i = 0; i < mYAxisNum; i++) {
            // Labels descend from the maximum in equal steps, truncated to int. Max 100 with 3
            // ticks gives 100, 66, 33.
            newYAxis[i] = String.valueOf((int)((mYAxisMax / mYAxisNum) * (mYAxisNum - i)));
        }

        mYAxis = newYAxis;
    }

    /**
     * Like every setter here, this only stores the value; it shows on the next draw.
     */
    public void setYAxisMax(float YAxisMax) {
        mYAxisMax = YAxisMax;
    }

    /**
     * dp value used by the next onMeasure in place of the layout width.
     */
    public void setWidth(int width) {
        mOutsideWidth = width;
    }

    public void setHeight(int height) {
        mOutsideHeight = height;
    }

    /**
     * Kept by reference. Its length sets the number of X slots, and so the number of usable data
     * points.
     */
    public void setXItem(String[] xItem) {
        mXAxis = xItem;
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

    public void setXAxisTextColor(int XAxisTextColor) {
        mXAxisTextColor = XAxisTextColor;
    }

    public void setXAxisFontSize(float XAxisFontSize) {
        mXAxisFontSize = XAxisFontSize;
    }

    public void setPointColor(int pointColor) {
        mPointColor = pointColor;
    }

    /**
     * Each entry is parsed as a number while drawing, with at most one entry per X label.
     */
    public void setPoints(String[] points) {
        this.mPoints = points;
    }

    public void setPointTextColor(int pointTextColor) {
        mPointTextColor = pointTextColor;
    }

    public void setPointFontSize(float pointFontSize) {
        mPointFontSize = pointFontSize;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setShadowColorOpacity(float shadowColorOpacity) {
        mShadowColorOpacity = shadowColorOpacity;
    }

    public void setYAxisIsShow(boolean YAxisIsShow) {
        mYAxisIsShow = YAxisIsShow;
    }

    /**
     * Converts dp to whole pixels through the library helper, using this view's context.
     */
    private int dip2px(float dpValue) {
        return TyCommonUtil.dip2px(mContext, dpValue);
    }

}
