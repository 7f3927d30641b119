/*
 * Draws several data series as polylines on a grid inside a custom Android view, with an optional
 * tip box for the touched column. Setters only store values, and onMeasure turns them into pixel
 * layout through initPaint and initData, so data and sizes must be set before the view is
 * measured. Each onDraw then runs four steps in a fixed order. drawXTextAndYAxis fills mXPoints
 * and picks the touched column, and drawYTextAndXAxis, drawLine and drawTips all read what it
 * left. A touch stores its x and requests a redraw. Y label text is drawn by YAxisView, which uses
 * the same padding formulas.
 */
package com.syteno.stencil.widget.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.util.HashMap;
import java.util.Map;

public class MultiLineChart extends View {
    private Context mContext;

    /**
     * Colour for any series whose entry in mPointsColorMap is missing or empty; it is static, so
     * every instance shares it.
     */
    private static String mDefaultLineColor = "#58C7ED";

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
    //Y轴单位
    private String mYAxisUnit = "";
    //X轴数值
    private String[] mXAxis = new String[]{};
    //X轴字体颜色
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    //X轴字体大小
    private float mXAxisFontSize = 12;


    //X轴每个Item的宽度
    private int mXAxisPerWidth;
    //X轴每个Item的宽度(dp,外部传入)
    private int mXAxisPerWidthDp;

    //X轴标记间隔数
    private int mXAxisInterval = 1;

    //X轴标记间隔半数(标记上下可触摸半区，用于激活Tips显示)
    private float mXShowInterval;

    //是否显示Tips
    private boolean mIsShowTips = false;

    //图标网格线宽度
    private static final float mGridStrokeWidth = 1;
    //图表边线宽度
    private static final float mAxisStrokeWidth = 1;
    //折线宽度
    private static final float mLineStrokeWidth = 2;


    //Tips当前是否已显示(再次绘制时隐藏)
    private boolean mIsTipsShow = false;
    /**
     * Number of x columns laid out; it can exceed mXAxis.length when an outside width needs more
     * columns, and the extra columns get no label.
     */
    private int mXAxisNum;

    //设置宽,高(外部传入)
    private int mOutsideWidth, mOutsideHeight;

    //无数据时的提示文案
    private static final String mNoDataMsg = "no data";

    //外围是否显示网格
    private boolean mIsShowGrid;
    //设置图表点的color
    private Map<String, String> mPointsColorMap = new HashMap<>();
    //设置数据点的Map,key = key, value = points
    private Map<String, String[]> mPointsMap = new HashMap<>();
    //坐标轴和网格线颜色
    private int mAxisLineColor = Color.parseColor("#58C7ED");
    private int mGridColor = Color.parseColor("#58C7ED");

    private Paint mXAxisPaint = new Paint();
    private Paint mYAxisPaint = new Paint();
    private Paint mGridPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Path mPath = new Path();
    private Paint mTipsPaint = new Paint();
    private Paint mTipsShadowPaint = new Paint();
    private Paint mYTipsShadowPaint = new Paint();
    private Paint mTipsPointPaint = new Paint();

    //x的value集合
    private int[] mXPoints;
    //当前手指点击
    private float mTouchX;
    //手指点击真实X点
    private float mTouchRealX;
    /**
     * Index of the column chosen by the last touch; it is only meaningful while mTouchRealX is not
     * negative.
     */
    private int mTouchRealIndex;

    public MultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public MultiLineChart(Context context) {
        this(context, null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED mode falls through both branches and keeps the previous mWidth, which is
        // 0 on first measure.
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
        // Paints are set up first because initData measures the last y label with mYAxisPaint and
        // needs its text size.
        initPaint();
        initData();
        // initData may have replaced mWidth and mHeight with outside values, so the measured size
        // can differ from the spec.
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mOutsideHeight > 0) {
            mHeight = mOutsideHeight;
        }
        // Top padding is half of (y font size + 2dp), so the highest horizontal line sits below
        // the top edge.
        mPaddingTop = dip2px(mYAxisFontSize + 2) / 2;
        // Bottom padding reserves a row for x labels: the x font size plus 9dp.
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        mYAxisPaddingLeft = dip2px(10);
        mYAxisHeight = mHeight - mPaddingBottom;
        // This converts the per-item width set in dp to px on every measure.
        mXAxisPerWidth = dip2px(mXAxisPerWidthDp);
        // The touch half-width is computed in int before widening, so 81px per item at interval 1
        // gives 40, not 40.5.
        mXShowInterval = mXAxisPerWidth * mXAxisInterval / 2;
        // Only the last y label is measured, so the largest label is assumed to be last. An empty
        // y array gives a width of 0.
        mYItemMaxWidth = mYAxis.length == 0 ? 0 : (int) mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]);
        mXAxisNum = mXAxis.length;
        if (mOutsideWidth > 0) {
            // Counts the columns needed to cover the outside width, rounding up and adding one for
            // column 0. For example, 1000px at 120px per item gives 8 + 1 + 1 = 10. If that is
            // more than the labels, the chart spans the outside width minus the y label area.
            // Otherwise its width is per-item width times the label gaps and can exceed the
            // outside width. A positive per-item width is needed here.
            int xNum = (mOutsideWidth / mXAxisPerWidth) + (mOutsideWidth % mXAxisPerWidth == 0 ? 0 : 1) + 1;
            if (xNum > mXAxis.length) {
                mXAxisNum = xNum;
                mWidth = (mOutsideWidth - mYAxisPaddingLeft - mYItemMaxWidth);
            } else {
                mXAxisNum = mXAxis.length;
                mWidth = mXAxisPerWidth * (mXAxisNum - 1);
            }
        }
        // Every measure installs a new listener that replaces the previous one.
        setOnTouchClick();
    }

    /**
     * set clientX click
     */
    private void setOnTouchClick() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                if (mIsShowTips) {
                    mTouchX = motionEvent.getX();
                    invalidate();
                }
                return false;
            }
        });
    }

    /**
     * 图表画笔初始化
     */
    private void initPaint() {
        //x轴文本
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);
        //y轴文本
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        //外部网格线
        if (mIsShowGrid) {
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(mGridStrokeWidth));
            mGridPaint.setAntiAlias(true);
            mGridPaint.setStyle(Paint.Style.STROKE);
        }
        //XY竖轴
        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        //图表线
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(mLineStrokeWidth));
        //Tips线
        if (mIsShowTips) {
            mTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mTipsShadowPaint.setStyle(Paint.Style.FILL);
            mTipsShadowPaint.setAntiAlias(true);
            // An alpha of 230 out of 255 makes the tip box mostly opaque; the column highlight
            // below uses 51, about a fifth.
            mTipsShadowPaint.setAlpha(230);
            mYTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mYTipsShadowPaint.setStyle(Paint.Style.FILL);
            mYTipsShadowPaint.setAntiAlias(true);
            mYTipsShadowPaint.setAlpha(51);
            mTipsPaint.setTextSize(dip2px(12));
            mTipsPaint.setColor(Color.parseColor("#4A4A4A"));
            mTipsPaint.setAntiAlias(true);
            mTipsPointPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The message replaces the whole chart when there are no x labels, no y labels or no
        // series; it is centred using the x label paint.
        if (mXAxis.length == 0 || mYAxis.length == 0 || mPointsMap.isEmpty()) {
            int dataLenght = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - dataLenght / 2, mHeight / 2, mXAxisPaint);
        } else {
            drawXTextAndYAxis(canvas);
            drawYTextAndXAxis(canvas);
            drawLine(canvas);
            drawTips(canvas);
        }
    }


    /**
     * x轴文本和网格X线
     * Note:x轴文本需要显示到所有XY网格线相交点的下方(所以算X文本绘制位置时，要算上首个竖轴，+1)
     */
    private void drawXTextAndYAxis(Canvas canvas) {
        // Reallocated on every draw with one slot per laid-out column, including unlabelled ones.
        mXPoints = new int[mXAxisNum];
        // The label baseline sits midway through the bottom padding, shifted down by the x text
        // height.
        int yPoint = mYAxisHeight + (mPaddingBottom + dip2px(mXAxisFontSize)) / 2;
        // Cleared on each pass so no tip appears unless this pass finds a column near mTouchX.
        mTouchRealX = -1;
        for (int i = 0; i < mXAxisNum; i++) {
            // The last column is pinned to the right edge: with 100px per item, 10 columns and
            // mWidth 950, column 9 sits at 950, not 900.
            mXPoints[i] = i == mXAxisNum - 1 ? mWidth : mXAxisPerWidth * i;
            boolean isCanShow = i % mXAxisInterval == 0;
            // The first and last labels are never drawn, nor any that fall off the interval; with
            // interval 2, only labels 2, 4, 6 and so on appear.
            if (i != 0 && i < mXAxis.length - 1 && isCanShow) {
                canvas.drawText(mXAxis[i], mXPoints[i] - mXAxisPaint.measureText(mXAxis[i]) / 2, yPoint, mXAxisPaint);
            }
            // The equality check skips the pinned last column unless it happens to land on its
            // regular spot, so the right edge gets neither a grid line nor a tip.
            if (i != 0 && mXPoints[i] == mXAxisPerWidth * i && isCanShow) {
                if (mIsShowGrid) {
                    mPath.reset();
                    mPath.moveTo(mXPoints[i], mPaddingTop);
                    mPath.lineTo(mXPoints[i], mYAxisHeight);
                    canvas.drawPath(mPath, mGridPaint);
                }
                // A column matches when the touch lies strictly within plus or minus
                // mXShowInterval of it; if ranges overlap, the later column wins.
                if (mIsShowTips && i != mXAxis.length - 1 && mXPoints[i] + mXShowInterval > mTouchX && mXPoints[i] - mXShowInterval < mTouchX) {
                    mTouchRealX = mXPoints[i];
                    mTouchRealIndex = i;
                }
            }
        }
    }


    /**
     * Y轴方向的横向网格线和X轴
     */
    private void drawYTextAndXAxis(Canvas canvas) {
        //横线有几条就几段平分竖轴高度
        int height = (mYAxisHeight - mPaddingTop) / (mYAxis.length - 1);
        // Lines go upward from i = 0 at mYAxisHeight in equal integer steps. For example, axis
        // height 300, top padding 10 and 5 labels give a step of 72 and lines at 300, 228, 156, 84
        // and 12.
        for (int i = 0; i < mYAxis.length; i++) {
            float yPoint = mYAxisHeight - i * height;
            mPath.reset();
            // The line starts half an axis stroke left of column 0 so it meets the vertical axis
            // stroke.
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, yPoint);
            mPath.lineTo(mXPoints[mXAxisNum - 1], yPoint);
            // Index 0 is the x axis, drawn with the axis paint; middle lines are drawn only as
            // grid; the top line is never drawn.
            if (i == 0) {
                canvas.drawPath(mPath, mAxisPaint);
            } else if (mIsShowGrid && i != mYAxis.length - 1) {
                canvas.drawPath(mPath, mGridPaint);
            }
        }
    }

    /**
     * 图表多条数据线
     */
    private void drawLine(Canvas canvas) {
        //图表表示数值
        float realYAxisValue = Float.valueOf(mYAxis[mYAxis.length - 1]) - Float.valueOf(mYAxis[0]);
        for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
            String name = entry.getKey();
            String[] points = entry.getValue();
            String color = mDefaultLineColor;
            // The colour string is passed to Color.parseColor, so it must be a format that method
            // accepts.
            if (!TextUtils.isEmpty(mPointsColorMap.get(name))) {
                color = mPointsColorMap.get(name);
            }
            mLinePaint.setColor(Color.parseColor(color));
            mPath.reset();
            // Point i is placed on column i, so a series may have at most mXAxisNum points.
            for (int i = 0; i < points.length; i++) {
                // Maps a value linearly from the bottom label at mYAxisHeight to the top label at
                // mPaddingTop. With labels 0..100, axis height 300 and padding 10, the value 25
                // goes to (100 - 25) / 100 * 290 + 10 = 227.5.
                float y = (realYAxisValue - (Float.valueOf(points[i]) - Float.valueOf(mYAxis[0]))) / realYAxisValue * (mYAxisHeight - mPaddingTop) + mPaddingTop;
                if (i == 0) {
                    mPath.moveTo(mXPoints[i], y);
                } else {
                    mPath.lineTo(mXPoints[i], y);
                }
            }
            canvas.drawPath(mPath, mLinePaint);
        }
    }


    /**
     * 画Tips
     */
    private void drawTips(Canvas canvas) {
        // The tip toggles: a draw that follows a shown tip hides it, so a touch shows it and the
        // next redraw clears it.
        if (mIsTipsShow) {
            mIsTipsShow = false;
        } else {
            // No tip when no column matched, or the chosen index has no x label.
            if (mTouchRealX < 0 || mXAxis.length <= mTouchRealIndex) {
                return;
            }
            mIsTipsShow = true;
            canvas.drawRect(mTouchRealX - mXShowInterval, 0, mTouchRealX + mXShowInterval, mYAxisHeight, mYTipsShadowPaint);
            // The box holds one text line per series plus one for the x label, then 24dp padding
            // plus 4dp per gap between series. With 2 series and 30px text, that is 90px plus
            // 28dp.
            float tipHeight = mTipsPaint.getTextSize() * (mPointsMap.size() + 1) + dip2px(24 + 4 * (mPointsMap.size() - 1));
            float beginX, beginY, endX, endY;
            // The 80dp box goes 4dp right of the column when its far edge stays within mWidth;
            // otherwise it is mirrored to the left side.
            if (mTouchRealX + dip2px(84) < mWidth) {
                beginX = mTouchRealX + dip2px(4);
                beginY = (mYAxisHeight - tipHeight) / 2;
                endX = mTouchRealX + dip2px(84);
                endY = (mYAxisHeight + tipHeight) / 2;
            } else {
                beginX = mTouchRealX - dip2px(84);
                beginY = (mYAxisHeight - tipHeight) / 2;
                endX = mTouchRealX - dip2px(4);
                endY = (mYAxisHeight + tipHeight) / 2;
            }
            RectF tipRectF = new RectF(beginX, beginY, endX, endY);
            canvas.drawRoundRect(tipRectF, 4, 4, mTipsShadowPaint);
            // The x label sits at 8dp and 20dp from the box corner; each series row is 16dp below
            // the one before, with its dot at 36dp and its text baseline at 40dp.
            canvas.drawText(mXAxis[mTouchRealIndex], beginX + dip2px(8), beginY + dip2px(20), mTipsPaint);
            int i = 0;
            // Iterates the same map as drawLine, so rows follow that map's iteration order.
            for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
                String name = entry.getKey();
                String[] points = entry.getValue();
                String color = mDefaultLineColor;
                if (!TextUtils.isEmpty(mPointsColorMap.get(name))) {
                    color = mPointsColorMap.get(name);
                }
                mTipsPointPaint.setColor(Color.parseColor(color));
                canvas.drawCircle(beginX + dip2px(8), beginY + dip2px(36) + dip2px(16) * i, dip2px(2), mTipsPointPaint);
                // Shows the raw value string with the unit appended; each series needs an entry at
                // the chosen index.
                canvas.drawText(points[mTouchRealIndex] + mYAxisUnit, beginX + dip2px(16), beginY + dip2px(40) + dip2px(16) * i, mTipsPaint);
                i++;
            }
        }
    }

    /**
     * 设置整体宽(注意顺序)
     *
     * @param width 宽
     */
    public void setWidth(float width) {
        // In px, compared against the px per-item width; it is read only by initData on the next
        // measure.
        mOutsideWidth = (int) width;
    }

    /**
     * 设置整体高(注意顺序)
     *
     * @param height 高
     */
    public void setHeight(float height) {
        // In px; it overrides the measured height on the next measure.
        mOutsideHeight = (int) height;
    }

    /**
     * 设置x坐标轴显示的文字数组
     *
     * @param xItem
     */
    public void setXItem(String[] xItem) {
        mXAxis = xItem;
    }

    /**
     * 设置y坐标轴显示的文字数组
     *
     * @param yItem
     */
    public void setYItem(String[] yItem) {
        mYAxis = yItem;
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
     * 设置X轴文字颜色
     *
     * @param xAxisTextColor
     */
    public void setXAxisTextColor(int xAxisTextColor) {
        mXAxisTextColor = xAxisTextColor;
    }

    /**
     * 设置X轴文字大小
     *
     * @param xAxisFontSize
     */
    public void setXAxisFontSize(float xAxisFontSize) {
        this.mXAxisFontSize = xAxisFontSize;
    }

    /**
     * 设置图表x轴每个Item的宽
     *
     * @param xAxisPerWidth 图表X轴每项的宽
     */
    public void setXAxisPerWidth(float xAxisPerWidth) {
        // The px field is overwritten at measure by converting mXAxisPerWidthDp, so the argument
        // acts as dp.
        mXAxisPerWidth = (int) xAxisPerWidth;
        mXAxisPerWidthDp = (int) xAxisPerWidth;
    }

    /**
     * 设置坐标系具体颜色
     *
     * @param axisLineColor 坐标系颜色
     */
    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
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

    /**
     * 设置是否显示网格线
     *
     * @param isShowGrid 是否显示网格线
     */
    public void setIsShowGrid(boolean isShowGrid) {
        this.mIsShowGrid = isShowGrid;
    }

    /**
     * 设置图表网格的颜色
     *
     * @param gridColor
     */
    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    /**
     * 设置数据
     *
     * @param pointsMap 数据点
     */
    public void setPointsMap(Map<String, String[]> pointsMap) {
        mPointsMap = pointsMap;
    }

    /**
     * 设置数据点颜色
     *
     * @param pointsColorMap 数据点颜色
     */
    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        mPointsColorMap = pointsColorMap;
    }

    /**
     * 设置是否显示Tips
     *
     * @param isShowTips
     */
    public void setIsShowTips(boolean isShowTips) {
        this.mIsShowTips = isShowTips;
    }

    /**
     * 设置Y轴单位
     *
     * @param yAxisUnit
     */
    public void setYAxisUnit(String yAxisUnit) {
        this.mYAxisUnit = yAxisUnit;
    }

    /**
     * X轴数据显示间隔
     *
     * @param xAxisInterval
     */
    public void setXAxisInterval(int xAxisInterval) {
        // Used as a modulus for which labels, grid lines and touch targets appear, and it scales
        // the touch half-width.
        this.mXAxisInterval = xAxisInterval;
    }
}
