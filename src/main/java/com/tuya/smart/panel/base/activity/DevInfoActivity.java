/*
 * Shows a device's details as plain text rows. gotoDevInfoActivity opens the screen, passing the
 * device id under "intent_devid". The presenter loads the details once in onCreate and hands the
 * rows back through updateData, which replaces the whole list.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.DevInfoPresenter;

/**
 * A device's details (id, name, firmware, online state).
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView {
    private DevInfoPresenter mPresenter;
    private ArrayAdapter<String> mAdapter;

    public static void gotoDevInfoActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra("intent_devid", devId);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_info);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_equipment_information);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_dev_info)).setAdapter(mAdapter);
        mPresenter = new DevInfoPresenter(this, this);
        // Requested after the adapter is attached, so any rows passed to updateData have a list to
        // appear in.
        mPresenter.loadDevInfo();
    }

    @Override
    public void updateData(ArrayList<String> data) {
        // Old rows are dropped first, so each call shows only the latest data.
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
