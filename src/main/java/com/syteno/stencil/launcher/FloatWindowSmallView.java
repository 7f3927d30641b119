/*
 * Draws the small draggable floating button and moves it by editing the WindowManager.LayoutParams
 * that setParams hands in, so setParams must come before any touch. Touches go to a
 * GestureDetector: a single tap asks the registered listener to open the big window, and scrolling
 * drags the view under the finger. Releasing after a drag animates the view to the left or right
 * screen edge, picking whichever half its centre was last in. While dragging, shiftBackground
 * swaps margins and background as the view crosses the middle. After onDestroy, running edge
 * animations skip their window updates.
 */
package com.syteno.stencil.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syteno.stencil.R;

import java.lang.reflect.Field;

import unnamed.DensityUtil;

public class FloatWindowSmallView extends LinearLayout {

    /**
     * Static, so every construction overwrites them with the content view's declared size;
     * move2Margin uses viewWidth to compute the right-edge target.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Shared by all instances; 0 means not read yet, so a failed lookup is tried again on the next
     * call.
     */
    private static int statusBarHeight;
    private WindowManager windowManager;
    /**
     * Finger offset inside the view at the down event; subtracting it while dragging keeps the
     * grabbed point under the finger.
     */
    private float xInView;
    private float yInView;
    /**
     * Latest finger position on screen, with y reduced by the status bar height.
     */
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    private View mFLlayout;
    private View mVBackground;
    private ImageView mIVLogo;
    private OnLauncherOperateClickListener mOnLauncherOperateClickListener;
    private WindowManager.LayoutParams mParams;
    private int mScreenWidth;
    /**
     * Screen half the view is currently styled for. It starts true, so shiftBackground restyles
     * only once the view first reaches the left half.
     */
    private boolean mIsRight = true;
    private Context mContext;
    private GestureDetector mGestureDetector;
    /**
     * Set by onDestroy; the edge animation checks it so that no updateViewLayout call is made
     * after destroy.
     */
    private boolean mDestroyed;

    public FloatWindowSmallView(final Context context) {
        super(context);
        mContext = context;
        mDestroyed = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.launcher_operater, this);
        mFLlayout = findViewById(R.id.ll_launcher_operate_content);
        viewWidth = mFLlayout.getLayoutParams().width;
        viewHeight = mFLlayout.getLayoutParams().height;
        mVBackground = findViewById(R.id.v_logo_bg);
        mIVLogo = (ImageView) findViewById(R.id.iv_logo);
        mScreenWidth = DensityUtil.getScreenWidth(context);
        mGestureDetector = new GestureDetector(new GestureListener());
    }

    /**
     * Example: dragging from the right half into the left calls shiftBackground(true). mIsRight
     * turns false, the background and logo get 9 dp and 15 dp left margins, and the left-facing
     * shape is applied. A call for the side already shown does nothing.
     */
    public void shiftBackground(boolean isLeft) {
        boolean isRightInScreen = !isLeft;
        if (mIsRight != isRightInScreen) {
            mIsRight = isRightInScreen;
            if (isLeft) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVBackground.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 9.0F);
                mVBackground.setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams) mIVLogo.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 15.0F);
                mIVLogo.setLayoutParams(layoutParams);

                mFLlayout.setBackgroundResource(R.drawable.shape_launcher_operate_left);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVBackground.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 3.0F);
                mVBackground.setLayoutParams(layoutParams);

                layoutParams = (FrameLayout.LayoutParams) mIVLogo.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 9.0F);
                mIVLogo.setLayoutParams(layoutParams);

                mFLlayout.setBackgroundResource(R.drawable.shape_launcher_operate);
            }
        }
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // If the detector consumes the event, as with a single tap, nothing else happens.
        // Otherwise an ACTION_UP, as at the end of a drag, starts the snap to the edge.
        if (!mGestureDetector.onTouchEvent(event)) {
            Log.d("floatview", "mGestureDetector false onTouchEvent..." + event.getAction());

            if (event.getAction() == MotionEvent.ACTION_UP) {
                move2Margin();
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    private void move2Margin() {
        final ValueAnimator valueAnimator;
        // Example: on a 1080 px screen with viewWidth 150, a right-side release animates x from
        // its current value to 930, and a left-side release animates it to 0.
        if (mIsRight) {
            valueAnimator = ValueAnimator.ofInt(mParams.x,
                mScreenWidth - viewWidth);
        } else {
            valueAnimator = ValueAnimator.ofInt(mParams.x, 0);
        }
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!mDestroyed) {
                    // Each frame writes into the shared params object, so the final x is already
                    // in mParams when the next drag starts.
                    mParams.x = (Integer) valueAnimator.getAnimatedValue();
                    windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * The same object is modified in place and passed to updateViewLayout. Touch handling and
     * animation read it without a null check, so it must be set first.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小浮动窗口的位置。
     */
    private void updateViewPosition() {
        // Example: with a grab 20 px into the view and the finger at screen x 500, the view's left
        // edge is placed at 480.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // Restyling here also updates mIsRight, which decides the edge that move2Margin snaps to
        // on release.
        shiftBackground(isInLeftScreen());
        windowManager.updateViewLayout(this, mParams);
    }

    public boolean isInLeftScreen() {
        // Compares the view's horizontal centre with the screen's, using integer division on both
        // sides. Example: width 150 at x 400 on a 1080 px screen gives 475 < 540, so the view
        // counts as left.
        return mParams.x + mParams.width / 2 < mScreenWidth / 2;
    }

    public void setOnLauncherOperateClickListener(OnLauncherOperateClickListener listener) {
        mOnLauncherOperateClickListener = listener;
    }

    /**
     * Called on a single tap; without a listener, the tap has no effect.
     */
    private void openBigWindow() {
        if (mOnLauncherOperateClickListener != null) {
            mOnLauncherOperateClickListener.onClick();
        }
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height resource id by reflection and converts
        // it to pixels. On failure the stack trace is printed and 0 is returned, so y positions
        // are not shifted.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public interface OnLauncherOperateClickListener {
        void onClick();
    }

    /**
     * Feeds the drag state: onDown records where the finger landed, onScroll moves the view, and
     * onSingleTapUp opens the big window.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            openBigWindow();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            Log.d("floatview", "onDown...");
            xInView = event.getX();
            yInView = event.getY();
            xDownInScreen = event.getRawX();
            // Raw y counts from the top of the screen; subtracting the status bar height gives the
            // y that updateViewPosition turns into mParams.y.
            yDownInScreen = event.getRawY() - getStatusBarHeight();
            xInScreen = event.getRawX();
            yInScreen = event.getRawY() - getStatusBarHeight();
            // The base listener returns false here, so the detector does not report ACTION_DOWN as
            // consumed.
            return super.onDown(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d("floatview", "onScroll..." + e1.getAction() + " e2 " + e2.getAction());

            // Only move events reposition the view; e2's raw position is the current finger
            // location.
            if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                xInScreen = e2.getRawX();
                yInScreen = e2.getRawY() - getStatusBarHeight();
                updateViewPosition();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
