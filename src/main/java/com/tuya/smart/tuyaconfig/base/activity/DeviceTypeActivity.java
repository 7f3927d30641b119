/*
 * Shows a list of device types for adding a device and hands the chosen type to
 * DeviceTypePresenter. The presenter fills the list back through updateTypeList and can show
 * toasts or close the page through the view interface. The page also finishes itself on some
 * results from the screens it starts, and on any PageCloseEventModel posted on the SDK event bus,
 * which it joins in onCreate and leaves in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeAdapter;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.DeviceTypePresenter;
import unnamed.EntryRouter;
import unnamed.ToastUtil;
import unnamed.ToolbarTracker;

public class DeviceTypeActivity extends BaseActivity implements IDeviceTypeView, PageCloseEvent {
    private static final String TAG = "DeviceTypeActivity";

    /**
     * Request code matched in onActivityResult for the add-device flow; its results 1012, 1013 and
     * 1014 close this page, and any other result keeps it open.
     */
    private static final int REQUEST_ADD_DEVICE = 911;
    private DevTypeAdapter mAdapter;

    private DeviceTypePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_type);
        initTitle();
        // initView must run before initPresenter, because the adapter that updateTypeList fills is
        // created there, before the presenter requests the types.
        initView();
        initPresenter();
        // While registered, onEvent finishes the page on any page-close event.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new DeviceTypePresenter(this, this);
        mPresenter.requestDeviceTypes();
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        int menu = R.menu.toolbar_dev_type;
        // -1 is the ARGB int of opaque white, so a white title bar gets the white menu resource.
        if (mTitleBarColor == -1) {
            menu = R.menu.toolbar_dev_type_white;
        }
        setMenu(menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ToolbarTracker.onMenuClick(DeviceTypeActivity.this, "4");
                // Returning true marks the menu click as handled once it has been tracked.
                return true;
            }
        });
    }

    // DESC: 设备配网返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 添加设备流程
            case REQUEST_ADD_DEVICE:
                switch (resultCode) {
                    case 1012:
                        EntryRouter.routeEntryResult(this, getIntent(), data);
                        finish();
                        return;
                    case 1013:
                        EntryRouter.openFriendIfEntry(getIntent(), this);
                        finish();
                        return;
                    case 1014:
                        finish();
                        return;
                    default:
                        return;
                }
            // Only result 1012 breaks out to the finish() below, after reporting the device id
            // from the result extras; any other result keeps the page open.
            case 912:
                if (resultCode == 1012) {
                    EntryRouter.sendOpenedEventIfEntry(this.getIntent(), data.getStringExtra("extra_device_id"));
                    break;
                }
                return;
            default:
                return;
        }
        finish();
    }

    private void initView() {

        ListView rvDeviceType = (ListView) findViewById(R.id.rv_device_type);
        mAdapter = new DevTypeAdapter(this);
        rvDeviceType.setAdapter(mAdapter);
        rvDeviceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position indexes the adapter's current list, so the bean
                // passed on is the one the row shows.
                DeviceTypeBeanWrapper bean = (DeviceTypeBeanWrapper) mAdapter.getItem(position);
                mPresenter.onDeviceTypeClick(DeviceTypeActivity.this, bean);
            }
        });
    }


    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> data) {
        mAdapter.setData(data);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back leaves through ActivityNavigator instead of the default finish.
        ActivityNavigator.finishWithTransitionDirection(this, 4);
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.showToast(this, tip);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, then tells the presenter the page is gone.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseModel) {
        this.finish();
    }
}
