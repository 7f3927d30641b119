/*
 * The pager starts unlocked. While it is locked, both touch hooks return false without calling
 * ViewPager, so children keep their touches and no drag begins; setCurrentItem is not overridden
 * and still changes the page.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be locked: while locked, swiping does not change the page.
 */
public class ScrollViewPager extends ViewPager {

    private boolean locked;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read on every touch event, so it takes effect from the next event.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
