/*
 * setViewPager registers a page-change listener and then builds one weighted TextView per adapter
 * page; tabs are built only there, so the pager needs its adapter before that call. Two kinds of
 * state come from the pager. The scroll callbacks set currentPosition and currentOffset, which
 * onDraw uses to slide the indicator between tabs and scrollToTab uses to keep the tab centred.
 * onPageSelected sets selectedPosition, which updateTabStyles uses to colour the tab texts. During
 * a swipe the indicator therefore moves before the text colour changes.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.base.R;

/**
 * Row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * opens its page; the selected tab is drawn in the selected colour with an indicator line under
 * it that follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int underlineColor;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private final float textSize;
    /**
     * Starts equal to normalColor, so until setSelectedColor is called the selected text looks
     * like the others, and the indicator is drawn in that same colour.
     */
    private int selectedColor;
    private boolean allCaps = true;
    private ViewPager pager;
    /**
     * Left page of the current scroll; currentOffset is the fraction of the way toward the next
     * page, from 0 up to 1. selectedPosition is the chosen page and can differ from this in
     * mid-swipe.
     */
    private int currentPosition;
    private float currentOffset;
    private int selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width, so the weighted tabs share the whole width
        // instead of shrinking to their text.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; without this, the underline and indicator would never
        // be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        normalColor = getResources().getColor(R.color.widget_tab_text_normal);
        underlineColor = getResources().getColor(R.color.widget_tab_underline);
        selectedColor = normalColor;
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.widget_tab_indicator_height);
        underlineHeight = getResources().getDimensionPixelSize(R.dimen.widget_tab_underline_height);
        tabPadding = getResources().getDimensionPixelSize(R.dimen.widget_tab_padding);
        textSize = getResources().getDimension(R.dimen.widget_tab_text_size);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, position 2 with offset 0.25 means a quarter of the way from page 2
                // to page 3; onDraw interpolates the indicator from these values.
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling stops, the indicator and the scroll settle exactly on the current
                // item's tab, with a zero offset.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    currentPosition = pager.getCurrentItem();
                    currentOffset = 0f;
                    scrollToTab(currentPosition, 0f);
                    invalidate();
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs; onDraw then draws only the underline and returns.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row, whatever its
            // text length.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts both the indicator and the text colour at the pager's current page, because no
        // scroll or select callback has fired yet.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentOffset = 0f;
        updateTabStyles();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        updateTabStyles();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setAllCaps(allCaps);
            tab.setTextColor(i == selectedPosition ? selectedColor : normalColor);
            tab.setSelected(i == selectedPosition);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Point to centre on, moving with the offset. For a tab at left 300, width 100 and
            // offset 0.5, the target is 350; in a 400 px strip the scroll becomes 350 - 150 = 200,
            // which puts the tab's centre at the strip's centre. Math.max keeps the scroll from
            // going left of 0.
            int target = tab.getLeft() + Math.round(offset * tab.getWidth());
            scrollTo(Math.max(0, target - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The thin underline spans the whole tab row; the thicker indicator is drawn over it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves both edges toward the next tab by the offset. For a tab spanning 0–100, a next tab
        // spanning 100–220 and an offset of 0.5, the indicator spans 50–160.
        if (currentOffset > 0f && next != null) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        paint.setColor(selectedColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}
