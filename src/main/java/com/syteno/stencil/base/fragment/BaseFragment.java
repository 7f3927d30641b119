package com.syteno.stencil.base.fragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syteno.stencil.R;

import unnamed.EventTracker;

/**
 * Base of the app's fragments: reports the page by getPageName() and drives the toolbar of the
 * fragment's own layout (id toolbar_top_view): title, up arrow and menu.
 */
public class BaseFragment extends Fragment {
    protected Toolbar mToolBar;
    /**
     * Title colour from the theme attribute navbar_font_color, white when the theme has none.
     */
    protected int mTitleColor = Color.WHITE;

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(getActivity(), getPageName());
    }

    /**
     * Name under which the page is tracked.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected void initToolbar(View contentView) {
        TypedArray a = contentView.getContext().obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        mTitleColor = a.getColor(0, Color.WHITE);
        a.recycle();
        mToolBar = (Toolbar) contentView.findViewById(R.id.toolbar_top_view);
        if (mToolBar != null) {
            mToolBar.setTitleTextColor(mTitleColor);
            showToolBarView();
        }
    }

    protected void showToolBarView() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    protected Toolbar getToolBar() {
        return mToolBar;
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /**
     * Shows the up arrow; it acts as the back key of the hosting activity.
     */
    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar == null) {
            return;
        }
        Drawable up = DrawableCompat.wrap(ContextCompat.getDrawable(mToolBar.getContext(), R.drawable.abc_ic_ab_back_material).mutate());
        DrawableCompat.setTint(up, mTitleColor);
        mToolBar.setNavigationIcon(up);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Replaces the toolbar's menu.
     */
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }
}
