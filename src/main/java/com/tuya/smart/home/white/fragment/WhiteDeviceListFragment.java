/*
 * Shows the home's device list in a RecyclerView with pull-to-refresh and acts as the view for a
 * presenter taken from the app context. onAttach stores the context, and onCreateView inflates the
 * layout, sets up the toolbar menu, adapter, optional head view and list. onActivityCreated then
 * creates the presenter and starts the first refresh, so the presenter exists only from that point
 * on. The presenter reports back through the view methods: it pushes device lists, toggles the
 * refresh spinner, shows network tips and switches the empty state. Taps on rows go through the
 * adapter's click listener back to the presenter. The list adapter sits inside a header/footer
 * wrapper whose header swaps between the empty-state background view and the head view.
 */
package com.tuya.smart.home.white.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.home.R;
import com.tuya.smart.home.base.adapter.HomeListAdapter;
import com.tuya.smart.home.base.view.IDeviceListFragmentView;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.home.white.adapter.WhiteDeviceListItemDecoration;
import com.tuya.smart.home.white.adapter.WhiteHomeDeviceListAdapter;
import com.tuya.smart.home.white.view.IWhiteDeviceListFragmentView;
import com.syteno.stencil.adapter.TuyaHeaderAndFooterWrapper;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.AppConfigFactory;
import unnamed.GlobalPreferences;
import unnamed.HomeItemDeviceUiBean;
import unnamed.HomeItemUIBean;
import unnamed.DeviceListPresenter2;
import unnamed.HomeBackgroundManager;
import unnamed.HomeHeadViewManager;
import unnamed.AppInitializer;
import unnamed.ToastUtil;

/**
 * Implements both view interfaces, so one instance is handed to the presenter for each role in
 * initPresenter.
 */
public class WhiteDeviceListFragment extends BaseFragment implements IDeviceListFragmentView, IWhiteDeviceListFragmentView {
    private static final String TAG = "WhiteDeviceListFragment";
    protected DeviceListPresenter2 mDeviceListFragmentPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mInflater;
    private Context mActivity;
    private WhiteHomeDeviceListAdapter mHomeListAdapter;
    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mContentView;
    private HomeHeadViewManager mHomeHeadViewManager;
    private View mWeatherTopView;
    private TuyaHeaderAndFooterWrapper mWrapper;
    /**
     * Set by newInstance and cleared in onDestroyView, so it points at the most recently created
     * instance only while its view exists.
     */
    protected static WhiteDeviceListFragment mDeviceListFragment;


    private boolean mShowBackGroundTip;
    private HomeBackgroundManager mHomeBackgroundViewManager;
    private Snackbar mSnackbar;


    /**
     * Synchronized on the class, and each call replaces the static reference with the new
     * instance.
     */
    public static synchronized BaseFragment newInstance() {
        mDeviceListFragment = new WhiteDeviceListFragment();
        return mDeviceListFragment;
    }

    @Override
    protected void setDisplayHomeAsUpEnabled() {
        super.setDisplayHomeAsUpEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView(o)");
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework.
        mContentView = inflater.inflate(R.layout.white_fragment_device_list_hasscene, container, false);
        initToolbar(mContentView);
        initMenu();
        // Must run before initView, which wraps mHomeListAdapter in the header/footer wrapper.
        initAdapter();
        mInflater = inflater;

        if (AppConfigFactory.getAppConfig(getActivity()).showDeviceListHead()) {
            // The flag is 0 when scene shortcuts are supported and 1 otherwise, and is passed to
            // HomeHeadViewManager unchanged.
            int isSceneEntranceVisiable = AppConfigFactory.getAppConfig(getActivity()).isSupportSceneShortCut() ? 0 : 1;
            // mActivity is set in onAttach, which runs before onCreateView, so the cast works on
            // the host context.
            mHomeHeadViewManager = new HomeHeadViewManager((Activity) mActivity, isSceneEntranceVisiable);
            mWeatherTopView = mHomeHeadViewManager.createView(inflater, container, false);
        }

        // initView assigns mSwipeRefreshLayout, so it has to come before initSwipeRefreshLayout,
        // which dereferences it.
        initView();
        initSwipeRefreshLayout();
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
        // The presenter is built only now, after the view tree exists, so the refresh below can
        // deliver data to a ready adapter.
        initPresenter();
        /*
        * 初始化presenter，填充数据
        * */
        mDeviceListFragmentPresenter.refresh();
    }

    @Override
    protected void showToolBarView() {
        super.showToolBarView();
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(AppConfigFactory.getAppConfig(mActivity).getSwipeRefreshColor());
        mSwipeRefreshLayout.setOnRefreshListener(mSwipelistener);
    }



    @Override
    public void updateDeviceData(List<HomeItemUIBean> myDevices) {
        // The list reference is kept so updateDeviceState can patch beans in place and redraw
        // without a reload.
        mDevices = myDevices;
        mHomeListAdapter.updateData(myDevices);
        // The wrapper is notified rather than the inner adapter because the wrapper is what the
        // RecyclerView holds, and its positions include header and footer rows.
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void loadStart() {
        L.d(TAG, "loadStart()");
        // Guarded because mSwipeRefreshLayout is assigned only in initView.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * The title gets the environment suffix first, and the add-device menu and first-run tip are
     * built only when scenes are supported; otherwise only the title is set.
     */
    protected void initMenu() {
        String title = getString(R.string.app_name);
        title = getTitleWithSuffix(title);
        if (AppConfigFactory.getAppConfig(getActivity()).isSupportScene()) {
            Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mDeviceListFragmentPresenter.openAddDevice(true);
                    return true;
                }
            };
            setMenu(R.menu.toolbar_devices_support_scene, listener);

            // For this package name the toolbar shows a logo instead of the app title, and only
            // the preview environment adds a title.
            if ("com.tuya.smart".equals(StencilApp.PACKAGE_NAME)) {
                getToolBar().setLogo(R.drawable.white_device_list_title_logo);
                if (StencilApp.EnvConfig.PREVIEW == AppInitializer.getEnvConfig())
                    setTitle(getContext().getString(com.syteno.stencil.R.string.env_preview));
            } else {
                setTitle(title);
            }

            //主页标题的右边的加号按钮
            MenuItem addItem = mToolBar.getMenu().findItem(R.id.action_add_device);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //加号按钮
            final ImageButton addDeviceBt = (ImageButton) inflater.inflate(R.layout.action_layout_device_menu, null);
            // mTitleColor comes from the base fragment, and a white title switches the plus icon
            // to its white variant.
            if (mTitleColor == Color.WHITE) {
                addDeviceBt.setImageResource(R.drawable.ty_add_white);
            }
            addItem.setActionView(addDeviceBt);
            addItem.getActionView().setClickable(true);
            addDeviceBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeviceListFragmentPresenter.openAddDevice(true);
                }
            });

            // The tip flag is written as soon as the layout listener is registered, not when the
            // mask is actually shown.
            if (!GlobalPreferences.getBoolean("add_device_has_tip")) {
                mToolBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        addDeviceBt.getLocationInWindow(location);
                        // The mask rectangle uses the button's x position in the window and its
                        // top relative to its parent; for example, x 600, top 8 and a 48 by 48
                        // button give Rect(600, 8, 648, 56).
                        int left = location[0];
                        mToolBar.getLocationOnScreen(location);
                        int top = addDeviceBt.getTop();
                        ((WhiteHomeActivity) getActivity()).showMask(new Rect(left, top, left + addDeviceBt.getWidth(), top + addDeviceBt.getHeight()));
                        mToolBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                GlobalPreferences.putBoolean("add_device_has_tip", true);
            }
        } else {
            setTitle(title);
        }
    }

    private void initAdapter() {
        mHomeListAdapter = new WhiteHomeDeviceListAdapter(getContext());
        mHomeListAdapter.setOnHomeItemClickListener(mOnHomeItemClickListener);
    }

    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecycleView = (RecyclerView) mContentView.findViewById(R.id.recycle_devicelist);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // The footer is inflated without a parent and is added to the wrapper below.
        View linearLayout = LayoutInflater.from(mActivity).inflate(R.layout.fragment_main_bottom, null, false);

        mWrapper = new TuyaHeaderAndFooterWrapper(mHomeListAdapter);
        // Starts with no background tip, so the first showBackGroundTip call builds its header.
        mShowBackGroundTip = false;

        mWrapper.addFooterView(linearLayout);

        mRecycleView.setLayoutManager(mLinearLayoutManager);
        mRecycleView.setAdapter(mWrapper);
        mRecycleView.addItemDecoration(new WhiteDeviceListItemDecoration());
    }

    /**
     * mWeatherTopView is created in onCreateView under the same config check, so it is present
     * whenever this adds it.
     */
    private void addSceneHeadView() {
        if (AppConfigFactory.getAppConfig(getActivity()).showDeviceListHead()) {
            L.d(TAG, "addSceneHeadView");
            mWrapper.addHeaderView(mWeatherTopView);
        }
    }

    protected void initPresenter() {
        // The app context supplies the presenter, which gets this fragment for both view roles and
        // is cast to DeviceListPresenter2.
        mDeviceListFragmentPresenter = (DeviceListPresenter2) StencilApp.context.getDeviceListFragmentPresenter(this, this);
    }

    /**
     * PREVIEW appends the preview string to the given title, DAILY replaces the title entirely,
     * and any other environment returns it unchanged.
     */
    protected String getTitleWithSuffix(String title) {
        switch (AppInitializer.getEnvConfig()) {
            case PREVIEW:
                title = title + getContext().getString(com.syteno.stencil.R.string.env_preview);
                break;
            case DAILY:
                title = getContext().getString(com.syteno.stencil.R.string.my_smart_home_daily);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void loadFinish() {
        L.d(TAG, "loadFinish()");
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNetWorkTipView(int tipRes) {
        if (mSnackbar == null) {
            // A duration of 100000000 ms keeps the bar up until hideNetWorkTipView, and the null
            // check stops repeated calls from stacking bars.
            mSnackbar = Snackbar.make(mRecycleView, tipRes, 100000000);
            mSnackbar.show();
        }
    }

    @Override
    public void hideNetWorkTipView() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            // Clearing the field lets the next showNetWorkTipView create a fresh bar.
            mSnackbar = null;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }


    final protected SwipeRefreshLayout.OnRefreshListener mSwipelistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Without a network the pull only stops the spinner, and neither the presenter nor the
            // head view is asked to reload.
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                mDeviceListFragmentPresenter.refresh();
                if (mHomeHeadViewManager != null) {
                    mHomeHeadViewManager.refresh();
                }
            } else {
                loadFinish();
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the presenter is assigned only in onActivityCreated.
        if (mDeviceListFragmentPresenter != null) {
            mDeviceListFragmentPresenter.resumeCheck();
        }
        if (mHomeHeadViewManager != null) {
            mHomeHeadViewManager.refresh();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference and releases presenter and head view together with the view.
        mDeviceListFragment = null;
        if (mDeviceListFragmentPresenter != null) {
            mDeviceListFragmentPresenter.onDestroy();
        }
        if (mHomeHeadViewManager != null) {
            mHomeHeadViewManager.release();
        }
    }

    /**
     * Each callback is passed straight to the presenter with the same bean.
     */
    protected HomeListAdapter.OnHomeItemClickListener mOnHomeItemClickListener = new HomeListAdapter.OnHomeItemClickListener() {
        @Override
        public void onSwitchClick(HomeItemUIBean homeItemUIBean) {
            mDeviceListFragmentPresenter.onSwitchClick(homeItemUIBean);
        }

        @Override
        public void onSceneClick(HomeItemUIBean homeItemUIBean) {
            mDeviceListFragmentPresenter.onSceneClick(homeItemUIBean);
        }

        @Override
        public void onExtendClick(HomeItemUIBean homeItemUIBean) {
            mDeviceListFragmentPresenter.onExtendClick(homeItemUIBean);
        }

        @Override
        public void onSubItemClick(View view, Object obj) {
            // Only device beans reach the presenter; any other sub-item type is just logged.
            if (obj instanceof HomeItemDeviceUiBean) {
                mDeviceListFragmentPresenter.onSubItemClick((HomeItemDeviceUiBean) obj);
            } else {
                Log.e(TAG, "onSubItemClick type unkonwn.");
            }
        }

        @Override
        public void onDetailClick(HomeItemUIBean homeItemUIBean) {
            mDeviceListFragmentPresenter.onDetailClick(homeItemUIBean);
        }

        @Override
        public void onToggleExpand(HomeItemUIBean homeItemUIBean) {
            mDeviceListFragmentPresenter.onToggleExpand(homeItemUIBean);
        }

    };


    @Override
    public void showBackGroundTip() {
        // Only the first call swaps the headers: it removes them all and adds the background view,
        // while repeated calls skip the rebuild but still stop the spinner.
        if (!mShowBackGroundTip) {
            mShowBackGroundTip = true;
            mWrapper.removeAllHeaderView();
            initHomeBackgroundView();
            mWrapper.addHeaderView(mHomeBackgroundViewManager.createView(mInflater, mRecycleView, false));
            mWrapper.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initHomeBackgroundView() {
        // Built lazily once and reused on later calls.
        if (mHomeBackgroundViewManager == null) {
            mHomeBackgroundViewManager = new HomeBackgroundManager(mActivity);
        }
    }

    @Override
    public void hideBackGroundTip() {
        if (mShowBackGroundTip) {
            mShowBackGroundTip = false;
        }
        // Headers are rebuilt on every call, whether or not the tip was showing, and the head view
        // is re-added if the config enables it.
        mWrapper.removeAllHeaderView();
        addSceneHeadView();
        mWrapper.notifyDataSetChanged();
    }

    /**
     * Holds the last list given to updateDeviceData, and stays null until the first update.
     */
    private List<HomeItemUIBean> mDevices;

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(mActivity, msg);
    }

    /**
     * Shows the device's row online or offline at once, before the next reload.
     */
    @Override
    public void updateDeviceState(String devId, boolean isOnline) {
        if (mDevices != null) {
            for (HomeItemUIBean bean : mDevices) {
                // Bean ids carry a dev- prefix, so devId abc matches the bean with id dev-abc;
                // every matching bean is changed, then the whole list is redrawn.
                if (bean.getId().equals("dev-" + devId)) {
                    bean.setOnline(isOnline);
                }
            }
            updateDeviceData(mDevices);
        }
    }

    @Override
    public void setEmptyViewVisible(boolean isVisible) {
        // true shows the empty-state background header, and false restores the normal headers.
        if (isVisible) {
            showBackGroundTip();
        } else {
            hideBackGroundTip();
        }
    }
}
