package com.syteno.stencil.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.ActivityStack;
import unnamed.EventTracker;
import unnamed.RouteManager;
import unnamed.ToastUtil;

/**
 * Base of the app's screens. It keeps the screen in the activity stack, sends a logged-out user to
 * the login route unless needLogin() says otherwise (a screen that needs a user, started from another
 * screen, is not built at all then: the login route starts in its place), reports the page by
 * getPageName() (fragments report their own pages when isContainFragment()), and drives the
 * layout's toolbar (id toolbar_top_view, see layout/toolbar_top_view.xml): title, up arrow and menu.
 */
public class BaseActivity extends AppCompatActivity {
    private static final long EXIT_INTERVAL = 2000;

    protected Toolbar mToolBar;
    /**
     * Background colour of the title bar, the theme's colorPrimary; -1 is white.
     */
    protected int mTitleBarColor;
    private int mTitleColor;
    private long mLastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.colorPrimary, R.attr.navbar_font_color});
        mTitleBarColor = a.getColor(0, Color.WHITE);
        mTitleColor = a.getColor(1, Color.WHITE);
        a.recycle();
        initSystemBarColor();
        ActivityStack.addActivity(this);
        if (needLogin() && !TuyaUser.getUserInstance().isLogin()) {
            Class<?> login = RouteManager.getInstance().getActivityClass("login_register");
            if (login != null && !login.isInstance(this)) {
                startActivity(new Intent(this, login));
                finish();
            }
        }
    }

    /**
     * Every start of another screen comes here. While nobody is signed in, a screen whose
     * needLogin() is true for the intent is not started: the login route is, in its place.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Class<?> login = RouteManager.getInstance().getActivityClass("login_register");
        if (login != null && intent.getComponent() != null && !TuyaUser.getUserInstance().isLogin()) {
            try {
                Class<?> screen = Class.forName(intent.getComponent().getClassName());
                if (BaseActivity.class.isAssignableFrom(screen)) {
                    BaseActivity target = (BaseActivity) screen.newInstance();
                    target.setIntent(intent);
                    if (target.needLogin()) {
                        intent = new Intent(this, login);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // not a screen of this app: it starts as asked
            }
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isContainFragment()) {
            EventTracker.onPageStart(this, getPageName());
        }
        EventTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isContainFragment()) {
            EventTracker.onPageEnd(this, getPageName());
        }
        EventTracker.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    /**
     * Name under which the page is tracked.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * A screen that a logged-out user may open returns false.
     */
    public boolean needLogin() {
        return true;
    }

    /**
     * A screen whose fragments track their own pages returns true.
     */
    public boolean isContainFragment() {
        return false;
    }

    /**
     * True keeps the screen in portrait.
     */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    /**
     * Key hook for subclasses; returning true consumes the key.
     */
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onPanelKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * The first press shows a tip; a second one within two seconds closes the screen.
     */
    protected void exitBy2Click() {
        long now = System.currentTimeMillis();
        if (now - mLastBackTime > EXIT_INTERVAL) {
            mLastBackTime = now;
            ToastUtil.showToast(this, R.string.appbase_exit_tip);
        } else {
            finish();
        }
    }

    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        if (mToolBar != null) {
            mToolBar.setTitleTextColor(mTitleColor);
            mToolBar.setTitle(getTitle());
        }
    }

    protected Toolbar getToolBar() {
        return mToolBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /**
     * Shows the up arrow; it acts as the back key.
     */
    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar == null) {
            return;
        }
        Drawable up = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material).mutate());
        DrawableCompat.setTint(up, mTitleColor);
        mToolBar.setNavigationIcon(up);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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

    protected void hideTitleBarLine() {
        setViewGone(findViewById(R.id.v_title_down_line));
    }

    /**
     * Paints the status bar in the title bar's colour.
     */
    protected void initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(mTitleBarColor);
        }
    }

    /** Shows a short message (the view interfaces of several screens ask for it). */
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
