/*
 * Hosts the home screen: a bottom bar of up to three tabs over a non-swiping ViewPager, with a
 * presenter choosing the active tab and calling back onItem and offItem to tint labels and move
 * the pager. Tabs carry ids (0 device list, 2 personal, 3 scene fragment) that differ from pager
 * positions. positionToId and idToPosition translate between them depending on whether the app
 * config supports scenes. The adapter builds every fragment once, up front, from those ids. On
 * each resume a gesture-password check runs until one passes, and a guide mask can be shown around
 * an anchor rect and dismissed by tap or back.
 */
package com.tuya.smart.home.white.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.fragment.WhiteDeviceListFragment;
import com.tuya.smart.home.white.view.IWhiteHomeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.widget.GuideMaskView;
import com.tuya.smart.widget.NoScrollViewPager;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.appconfig.AppConfigBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigFactory;
import unnamed.EntryRouter;
import unnamed.GlobalPreferences;
import unnamed.HomeMessagePresenter;
import unnamed.LocationStore;
import unnamed.LogoutHelper;
import unnamed.ProviderActionBusiness;
import unnamed.ResourceColorUtil;

public class WhiteHomeActivity extends BaseActivity implements IWhiteHomeView {

    /**
     * Request code sent with the gesture-password check and matched in onActivityResult.
     */
    private static final int REQUEST_GESTURE_CHECK = 99;

    private static final String TAG = "WhiteHomeActivity";
    public NoScrollViewPager mFragmentContainer;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    protected HomeMessagePresenter mHomePresenter;
    protected TextView mTvMyDevice;

    protected TextView mTvHomeCenter;
    protected TextView mTvCenter;
    /**
     * Placeholder colours; initView replaces both from resources and the theme before any tab is
     * tinted.
     */
    private int mFuncBarTextNormalColor = android.graphics.Color.BLACK;
    private int mFuncBarTextSelectColor = android.graphics.Color.RED;
    private ImageView mIvMyDevice;
    private ImageView mIvPersonCentRedDot;
    private ImageView mIvHomeCenter;
    private ImageView mIvCenter;

    private GuideMaskView mMaskView;
    /**
     * Stays false until the gesture check returns a non-zero result, so onResume keeps relaunching
     * the check until then.
     */
    private boolean mIsGesturePass = false;

    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.rl_my_device) {
                L.d(TAG, "showMyDevicePage");
                mHomePresenter.showDeviceTab();

            } else if (view.getId() == R.id.rl_home_center) {

                mHomePresenter.showPersonalTab();
                L.d(TAG, "showPersonalCenterPage");
            } else if (view.getId() == R.id.rl_center) {
                // The center slot's action depends on the same isSupportScene flag that viewConfig
                // used to pick its icon and label.
                if (AppConfigFactory.getAppConfig(WhiteHomeActivity.this).isSupportScene()) {
                    L.d(TAG, "showScene");
                    mHomePresenter.requestMessageStamp();
                } else {
                    mHomePresenter.openMessageCenter();
                }

            } else if (view.getId() == R.id.mv_home_mask) {
                mMaskView.setVisibility(View.GONE);
            }

        }
    };


    /**
     * Overridable factory; the presenter gets this activity both as context and as the
     * IWhiteHomeView it calls back.
     */
    protected HomeMessagePresenter getPresenter() {
        HomeMessagePresenter presenter = new HomeMessagePresenter(this, this);
        return presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: it sets the content view that every later findViewById depends on.
        initView();

        initPresenter();

        initThemeCfg();

        // initTab assigns mFragmentContainer, which onItem moves, so it comes before the presenter
        // switches to tab id 0.
        initTab();

        viewConfig();

        mHomePresenter.switchTab(0, false);

        initViewPager();

        LogoutHelper.updateLatLong();
        LocationStore.getInstance(TuyaSdk.getApplication()).clearLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("huohuo","home onPause..");
    }

    private void initViewPager() {
        // A limit of 2 keeps every page (at most three) inside the pager's retained range, so
        // switching tabs does not tear down another tab's fragment view.
        mFragmentContainer.setOffscreenPageLimit(2);
        mFragmentContainer.setScrollEnabled(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns this one; the presenter then reads the
        // target tab id from it and switches without animation.
        setIntent(intent);
        int index = mHomePresenter.getTabIndex(intent);
        mHomePresenter.switchTab(index, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so a passed check sets the flag in
        // time and is not launched again.
        if (!mIsGesturePass) {
            new ProviderActionBusiness().checkGesturePassword(this, REQUEST_GESTURE_CHECK);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GESTURE_CHECK:
                // Result code 0 is Activity.RESULT_CANCELED: cancelling the check closes the home
                // screen, and any other code counts as a pass.
                if (resultCode == 0) {
                    this.finish();
                } else {
                    mIsGesturePass = true;
                }
                break;
            case 911:
            case 912:
                // A pairing page that a code scanned from the home menu opened (HomePresenter): the
                // device paired opens in its panel, as from the category page.
                if (resultCode == 1012) {
                    EntryRouter.routeEntryResult(this, new Intent().putExtra("extra_is_entry", true), data);
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every request code, including those handled above, with a null
        // callback.
        CheckPermissionUtils.onDrawOverlaysResult(this, requestCode, null);
    }


    private void initThemeCfg() {
        AppConfigBean appConfigBean = AppConfigFactory.getAppConfig(this);
        int bgRes = appConfigBean.getBgHomeImage();

        // -1 marks that no background image is configured, so the config's background colour is
        // used instead.
        if (bgRes != -1) {
            findViewById(R.id.rl_home).setBackgroundResource(bgRes);
        } else {
            findViewById(R.id.rl_home).setBackgroundColor(appConfigBean.getAppBgColor());
        }


    }


    protected void initView() {
        setContentView(R.layout.white_activity_home);
        // The selected colour comes from the theme's navbar_font_color and falls back to orange_58
        // when the theme does not set it; the array is recycled once read.
        TypedArray a = this.obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        mFuncBarTextNormalColor = ResourceColorUtil.getColor(this, R.color.color_8A8E91);
        mFuncBarTextSelectColor = a.getColor(0, ResourceColorUtil.getColor(this, R.color.orange_58));
        a.recycle();

        mTvMyDevice = (TextView) findViewById(R.id.tv_home_my_device);
        mIvMyDevice = (ImageView) findViewById(R.id.iv_my_device);
        // The device tab starts tinted as selected and the home-center tab as normal, matching tab
        // id 0, which onCreate switches to.
        mIvMyDevice.setImageResource(R.drawable.ty_mydevice_selected);
        mIvMyDevice.setColorFilter(mFuncBarTextSelectColor);
        mIvPersonCentRedDot = (ImageView) findViewById(R.id.iv_person_center_red_dot);

        mTvHomeCenter = (TextView) findViewById(R.id.tv_home_center);
        mIvHomeCenter = (ImageView) findViewById(R.id.iv_home_center);
        mIvHomeCenter.setImageResource(R.drawable.ty_home_center_selected);
        mIvHomeCenter.setColorFilter(mFuncBarTextNormalColor);

        mIvCenter = (ImageView) findViewById(R.id.iv_center);
        mTvCenter = (TextView) findViewById(R.id.tv_center);

        mMaskView = (GuideMaskView) findViewById(R.id.mv_home_mask);
        mMaskView.setOnClickListener(mClickListener);

        findViewById(R.id.rl_center).setOnClickListener(mClickListener);
        findViewById(R.id.rl_home_center).setOnClickListener(mClickListener);
        findViewById(R.id.rl_my_device).setOnClickListener(mClickListener);

        // The red dot on the personal tab starts from the persisted home_center_tab_has_new flag.
        setVisibilityOfRedDot(GlobalPreferences.getBoolean("home_center_tab_has_new"));
    }

    private void viewConfig() {
        // With scenes, the center slot shows the scene icon and label tinted normal; otherwise it
        // shows the add icon and add-device text with no tint applied.
        if (AppConfigFactory.getAppConfig(this).isSupportScene()) {
            mIvCenter.setImageResource(R.drawable.ty_scene_selected);
            mIvCenter.setColorFilter(mFuncBarTextNormalColor);
            mTvCenter.setText(R.string.ty_smart_scene);
        } else {
            mIvCenter.setImageResource(R.drawable.ty_mainbt_add);
            mTvCenter.setText(R.string.home_add_device);
        }
    }

    /**
     * Cuts a hole in the mask exactly over anchor, hangs the guide arrow below the anchor's right
     * edge, places the tip text under the arrow, then shows the mask.
     */
    public void showMask(Rect anchor) {

        mMaskView.setHollowRect(new RectF(anchor));


        Drawable arrowDrawable = ResourceColorUtil.getDrawable(this, R.drawable.ty_arrow_guide);

        int drawableHeight = arrowDrawable.getIntrinsicHeight();
        int drawableWidth = arrowDrawable.getIntrinsicWidth();

        // Example: anchor (100,200)-(300,260) and a 40x30 arrow give an arrow rect of
        // (260,260)-(300,290), right-aligned under the anchor, and the tip text starts at
        // (260,290).
        Rect drawableRect = new Rect(anchor.right - drawableWidth, anchor.bottom, anchor.right, anchor.bottom + drawableHeight);
        mMaskView.setDrawable(arrowDrawable, drawableRect);

        mMaskView.setTipText(getString(R.string.ty_add_device_guide_info), drawableRect.left, drawableRect.bottom);

        mMaskView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomePresenter != null) {
            mHomePresenter.onDestroy();
        }
        mHomeFragmentAdapter.onDestroy();
    }


    protected void initTab() {
        mFragmentContainer = (NoScrollViewPager) findViewById(R.id.home_fragment_container);
        // Three pages when scenes are supported (device list, scene, personal), otherwise two
        // (device list, personal).
        mHomeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), AppConfigFactory.getAppConfig(this).isSupportScene() ? 3 : 2);
        mFragmentContainer.setAdapter(mHomeFragmentAdapter);
    }

    private void initPresenter() {
        mHomePresenter = getPresenter();
    }


    /**
     * Only when featureId equals KEYCODE_BACK: a visible mask is hidden, otherwise exitBy2Click
     * runs, and true is returned. Any other value returns false.
     */
    @Override
    public boolean onPanelKeyDown(int featureId, KeyEvent event) {

        boolean isShowFamilyFragment = true;
        switch (featureId) {
            case KeyEvent.KEYCODE_BACK:

                if (mMaskView.getVisibility() == View.VISIBLE) {
                    mMaskView.setVisibility(View.GONE);
                } else
                    exitBy2Click();

                return isShowFamilyFragment;
            default:
                return false;
        }

    }

    @Override
    public void onBackPressed() {

        // Back first dismisses a visible guide mask; the normal back handling only runs on a press
        // when no mask is shown.
        if (mMaskView.getVisibility() == View.VISIBLE) {
            mMaskView.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }


    @Override
    public boolean isContainFragment() {
        return true;
    }


    /**
     * position here is a tab id, not a pager index, and idToPosition converts it before moving the
     * pager. Id 1 only tints the center icon and leaves the pager and label as they are.
     */
    @Override
    public void onItem(int position, boolean fromClick) {
        switch (position) {
            case 0:
                mTvMyDevice.setTextColor(mFuncBarTextSelectColor);
                mIvMyDevice.setColorFilter(mFuncBarTextSelectColor);
                mFragmentContainer.setCurrentItem(idToPosition(position), fromClick);
                break;
            case 2:
                mTvHomeCenter.setTextColor(mFuncBarTextSelectColor);
                mIvHomeCenter.setColorFilter(mFuncBarTextSelectColor);

                mFragmentContainer.setCurrentItem(idToPosition(position), fromClick);
                break;
            case 3:
                mTvCenter.setTextColor(mFuncBarTextSelectColor);
                mIvCenter.setColorFilter(mFuncBarTextSelectColor);

                mFragmentContainer.setCurrentItem(idToPosition(position), fromClick);
                break;
            case 1:
                mIvCenter.setColorFilter(mFuncBarTextSelectColor);
                break;
            default:
                break;
        }
    }

    @Override
    public void offItem(int position) {
        switch (position) {
            case 0:
                mTvMyDevice.setTextColor(mFuncBarTextNormalColor);
                mIvMyDevice.setColorFilter(mFuncBarTextNormalColor);
                break;
            case 2:
                mTvHomeCenter.setTextColor(mFuncBarTextNormalColor);
                mIvHomeCenter.setColorFilter(mFuncBarTextNormalColor);
                break;
            case 3:
                mTvCenter.setTextColor(mFuncBarTextNormalColor);
                mIvCenter.setColorFilter(mFuncBarTextNormalColor);
                break;
            case 1:
                mIvCenter.setColorFilter(mFuncBarTextNormalColor);
                break;
        }
    }

    /**
     * Returns null for any id other than 0, 2 or 3. positionToId only produces those three, so the
     * adapter never stores a null from here.
     */
    public BaseFragment getFragmentByType(int type) {

        BaseFragment baseFragment = null;
        if (type == 0) {
            baseFragment = WhiteDeviceListFragment.newInstance();
        } else if (type == 2) {
            baseFragment = new ProviderActionBusiness().createPersonalFragment();
        } else if (type == 3) {
            baseFragment = new ProviderActionBusiness().createSceneFragment();
        }
        return baseFragment;
    }


    /**
     * With scenes, positions 0, 1 and 2 map to ids 0, 3 and 2; without scenes, position 1 maps to
     * id 2. Any other position falls to id 0.
     */
    protected int positionToId(int position) {
        int id = 0;
        switch (position) {
            case 0:
                id = 0;
                break;
            case 1:
                id = AppConfigFactory.getAppConfig(this).isSupportScene() ? 3 : 2;
                break;
            case 2:
                id = 2;
                break;
        }
        return id;
    }

    /**
     * Inverse of positionToId: with scenes, ids 0, 3 and 2 give positions 0, 1 and 2; without
     * scenes, id 2 gives 1. Id 1 and unknown ids give 0.
     */
    protected int idToPosition(int id) {
        int position = 0;
        switch (id) {
            case 0:
                position = 0;
                break;
            case 2:
                position = AppConfigFactory.getAppConfig(this).isSupportScene() ? 2 : 1;
                break;
            case 3:
                position = 1;
                break;
        }
        return position;
    }

    @Override
    public void setVisibilityOfRedDot(boolean isVisible) {
        L.d("huohuohuo", "setVisibilityOfRedDot " + isVisible);
        mIvPersonCentRedDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds fragments built eagerly in the constructor, one per position, through positionToId and
     * getFragmentByType, so getItem only hands back existing instances.
     */
    class HomeFragmentAdapter extends FragmentPagerAdapter {
        private int mCount;
        private List<Fragment> mFragments;

        HomeFragmentAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
            mFragments = new ArrayList<>(mCount);

            for (int i = 0; i < mCount; i++) {
                int id = WhiteHomeActivity.this.positionToId(i);
                mFragments.add(WhiteHomeActivity.this.getFragmentByType(id));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mCount;

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager every page has changed, so notifyDataSetChanged
            // removes and re-adds each page instead of keeping it in place.
            return POSITION_NONE;
        }

        /**
         * Drops the fragment references; getItem after this throws IndexOutOfBoundsException
         * because the list is empty.
         */
        public void onDestroy() {
            mFragments.clear();
        }
    }

}
