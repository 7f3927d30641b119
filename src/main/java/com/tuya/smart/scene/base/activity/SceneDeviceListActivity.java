/*
 * Shows a pull-to-refresh list of devices supplied by a presenter that each subclass provides
 * through initPresenter. onCreate sets up the toolbar, menu and views before it creates the
 * presenter and calls loadDevices, because the presenter reports back through this view's methods
 * (loadStart, loadFinish, updateList and the background tip toggles), which use views created in
 * initView. Tapping a row sends only its position to the presenter, and the presenter is released
 * in onDestroy.
 */
package com.tuya.smart.scene.base.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneDeviceAdapter;
import com.tuya.smart.scene.base.view.ISceneDeviceListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.SceneDevBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.SceneDeviceListPresenter;
import unnamed.ToastUtil;

public abstract class SceneDeviceListActivity extends BaseActivity implements ISceneDeviceListView {

    public static final String INTENT_DEVIDS="intent_devids";

    private ListView mDevListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SceneDeviceAdapter mCommonDeviceAdapter;
    protected SceneDeviceListPresenter mPresenter;
    public View mBackgroundTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_device_list);

        initToolbar();
        initMenu();
        initView();
        // The presenter must exist before loadDevices runs. The row-click listener set in initView
        // reads mPresenter only when a row is tapped, so it can be assigned after initView.
        mPresenter = initPresenter();
        mPresenter.loadDevices();
    }




    private void initView() {
        initSwipeRefreshLayout();

        mDevListView = (ListView) findViewById(R.id.lv_device_list);
        // The adapter starts with an empty list, and rows appear only when updateList receives
        // non-empty data.
        mCommonDeviceAdapter = new SceneDeviceAdapter(this, R.layout.item_scene_device, new ArrayList<SceneDevBean>());
        mDevListView.setAdapter(mCommonDeviceAdapter);
        mDevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed, so the presenter has to map it to its own copy
                // of the device list.
                mPresenter.onDeviceClick(position);
            }
        });

        mBackgroundTip = findViewById(R.id.list_background_tip);
        // The empty-state icon and message are set up once here; after that, the show and hide
        // methods only change its visibility.
        DialogFactory.setupEmptyTip(this, mBackgroundTip, R.attr.icon_none_content4device_list, getString(R.string.ty_smart_scene_error_no_device));

    }

    abstract SceneDeviceListPresenter initPresenter();

    private void initSwipeRefreshLayout() {
        // Reads the theme's navbar font colour. getColor returns the default 0 when the attribute
        // is not set, and the array is recycled right after the read.
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // A colour of 0, meaning the attribute is missing or fully transparent black, falls back
        // to the app's primary colour resource for the refresh spinner.
        if (color == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(color);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no reload starts, so the spinner is turned off here.
                if (NetworkUtil.isNetworkAvailable(SceneDeviceListActivity.this)) {
                    mPresenter.loadDevices();
                } else {
                    loadFinish();
                    ToastUtil.showToast(SceneDeviceListActivity.this, R.string.ty_network_error);
                }
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_device));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateList(List<SceneDevBean> data) {
        // For null or empty data, the tip is shown and the adapter is left as it is, so any rows
        // set earlier stay in it.
        if (data == null || data.isEmpty()){
            showBackGroundTip();
        } else {
            hideBackGroundTip();
            mCommonDeviceAdapter.setData(data);
            mCommonDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showBackGroundTip() {
        mBackgroundTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackGroundTip() {
        mBackgroundTip.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

}
