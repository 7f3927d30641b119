/*
 * Shows a two-column grid of groups and devices supplied by a presenter, with a header row on top
 * and pull-to-refresh. onCreate builds the views and wraps the adapter in a header wrapper, then
 * creates the presenter last. The presenter reports back through the ITasteCenterView methods:
 * loadStart and loadFinish toggle the refresh spinner, and updateDeviceList replaces the grid
 * contents. Item taps from the adapter are passed to the presenter's onItemSelected.
 */
package com.tuya.smart.personal.base.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.SpaceItemDecoration;
import com.tuya.smart.personal.base.adapter.TasteCenterAdapter;
import com.tuya.smart.personal.base.view.ITasteCenterView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.adapter.CommonDeviceAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.TasteCenterPresenter;
import unnamed.ToolbarUtil;

public class TasteCenterActivity extends BaseActivity implements ITasteCenterView {

    public RecyclerView mDevListView;
    public TasteCenterAdapter mTasteDeviceAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    private TasteCenterPresenter mPresenter;
    private HeaderAndFooterWrapper mWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_device);
        initToolbar();
        initView();
        initAdapter();
        initMenu();
        // Runs last, so mPresenter stays null until onCreate ends; the refresh and item listeners
        // set up earlier only read it when the user triggers them later.
        initPresenter();
    }

    /**
     * 设置toolbar的分割线
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        View line = findViewById(R.id.v_title_down_line);
        ToolbarUtil.styleDownLine(line);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is only assigned at the end of onCreate, so this guard covers a destroy that
        // happens before that point.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return "TasteDeviceActivity";
    }

    private void initPresenter() {
        mPresenter = new TasteCenterPresenter(this, this);
    }

    private void initMenu() {
        setTitle(getString(R.string.experience_center));
        setDisplayHomeAsUpEnabled();
    }

    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mDevListView = (RecyclerView) findViewById(R.id.lv_device_list);

        // Reads navbar_font_color from the current theme. getColor returns the default 0 when the
        // attribute is absent, and then the spinner falls back to R.color.color_primary; any
        // non-zero color is used as is.
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        int color1 = a.getColor(0, 0);
        // The TypedArray is recycled only after the color has been read from it.
        a.recycle();

        if (color1 == 0)
            swipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        else swipeRefreshLayout.setColorSchemeColors(color1);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the refresh is ended at once, so the spinner does not keep
                // spinning with no load running.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    mPresenter.loadDevices();
                } else {
                    loadFinish();
                }
            }
        });

    }


    private void initAdapter() {
        mTasteDeviceAdapter = getCenterDeviceAdapter();
        mDevListView = (RecyclerView) findViewById(R.id.lv_device_list);
        mDevListView.addItemDecoration(new SpaceItemDecoration(20));

        // The RecyclerView gets the wrapper rather than the raw adapter, so change notifications
        // must go through mWrapper to keep the header offset right.
        mWrapper = new HeaderAndFooterWrapper(mTasteDeviceAdapter);
        View linearLayout = LayoutInflater.from(this).inflate(R.layout.devicelist_headview, null, false);
        mWrapper.addHeaderView(linearLayout);
        // Two columns; the header view is added as an item of this same grid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        mDevListView.setLayoutManager(layoutManager);
        mDevListView.setAdapter(mWrapper);

        mTasteDeviceAdapter.setOnDeviceItemClick(new TasteCenterAdapter.OnDeviceItemClick() {
            @Override
            public void onItemClick(Object object) {
                // Null items are ignored, so only real entries reach the presenter.
                if (object != null) {
                    mPresenter.onItemSelected(object);
                }


            }
        });

    }

    /**
     * Path for AdapterView-based lists: it resolves the tapped item through the adapter's getItem
     * and applies the same null guard before calling the presenter.
     */
    protected void onItemClickDeal(AdapterView<?> parent, int position) {
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            mPresenter.onItemSelected(item);
        }
    }

    protected TasteCenterAdapter getCenterDeviceAdapter() {
        return new TasteCenterAdapter(this, new ArrayList<Object>());
    }

    protected CommonDeviceAdapter getCommonDeviceAdapter() {
        return new CommonDeviceAdapter(this, new ArrayList<>());
    }

    @Override
    public void updateDeviceList(List<Object> myDevices) {
        // Does nothing if the adapter has not been built yet.
        if (mTasteDeviceAdapter != null) {
            ArrayList<Object> groupBeans = new ArrayList<Object>();
            ArrayList<DeviceBean> gwWrapperBeans = new ArrayList<DeviceBean>();
            // Puts all groups first and then all devices, each keeping its original order; entries
            // of any other type are dropped. Example: [D1, G1, D2] becomes [G1, D1, D2]. Each
            // DeviceBean is marked as not shared, which changes the caller's objects.
            for (Object item : myDevices) {
                if (item instanceof GroupBean) {
                    groupBeans.add(item);
                } else if (item instanceof DeviceBean) {
                    ((DeviceBean) item).setIsShare(false);
                    gwWrapperBeans.add((DeviceBean) item);
                }
            }
            groupBeans.addAll(gwWrapperBeans);
            mTasteDeviceAdapter.setData(groupBeans);
            // Notifies the wrapper, not the inner adapter, so positions that include the header
            // are refreshed.
            mWrapper.notifyDataSetChanged();

        }

    }

    @Override
    public void loadStart() {
        swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public void loadFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

}
