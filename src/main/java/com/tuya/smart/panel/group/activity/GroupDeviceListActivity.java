/*
 * Lists the user's own devices as a checklist, keeps the ticks in a list that the adapter, the
 * click handler and save all share, and sends the ticked ids to the server when the toolbar item
 * is pressed. Whether the screen edits an existing group or makes a new one depends only on
 * extra_group_id. It edits when the id names a group with a member list, and otherwise builds a
 * new group from the product and device extras. On success it posts a device-list update and
 * closes. On failure it stays open.
 */
package com.tuya.smart.panel.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.adapter.GroupDeviceAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

/**
 * Picks the devices of a group among the user's devices of its product: edits a group's members,
 * or makes a new group from a device.
 */
public class GroupDeviceListActivity extends BaseActivity {
    /**
     * Owns this screen's requests and is released in onDestroy.
     */
    private final Business business = new Business();
    /**
     * The rows the adapter shows, in device-list order, so a clicked position indexes straight
     * into this list.
     */
    private final List<GroupDeviceBean> candidates = new ArrayList<>();
    private GroupDeviceAdapter adapter;
    /**
     * -1 means a new group. It picks the API name in save and is posted as groupId either way.
     */
    private long groupId;
    /**
     * Null when the group's first member is not in the user's device list or the group has no
     * members; null turns off the product filter, so every own device is listed.
     */
    private String productId;

    /**
     * Passes no product id; onCreate derives it from the group's first member.
     */
    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    /**
     * The given device becomes the only row ticked at start.
     */
    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_device_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        groupId = getIntent().getLongExtra("extra_group_id", -1);
        // An id the device instance does not know, or a group without a member list, goes to the
        // else branch, which reads the extras only startAdd sets.
        GroupBean group = groupId == -1 ? null : TuyaUser.getDeviceInstance().getGroupBean(groupId);
        List<String> members = new ArrayList<>();
        if (group != null && group.getDevIds() != null) {
            members.addAll(group.getDevIds());
            // The product comes from the first member alone; members [a, b] with a of product P
            // lists only P's devices.
            DeviceBean first = members.isEmpty() ? null : TuyaUser.getDeviceInstance().getDev(members.get(0));
            productId = first == null ? null : first.getProductId();
            setTitle(group.getName());
        } else {
            productId = getIntent().getStringExtra("extra_product_id");
            members.add(getIntent().getStringExtra("extra_dev_id"));
            setTitle(R.string.action_add_group_title);
        }
        for (DeviceBean device : TuyaUser.getDeviceInstance().getDevList()) {
            // Shared devices are never offered.
            if (!device.getIsShare() && (productId == null || productId.equals(device.getProductId()))) {
                GroupDeviceBean candidate = new GroupDeviceBean();
                candidate.setDeviceBean(device);
                // Members are matched by devId string.
                candidate.setChecked(members.contains(device.getDevId()));
                candidates.add(candidate);
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_group_devices);
        adapter = new GroupDeviceAdapter(this, R.layout.item_scene_device, candidates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the row in place, then redraws so the tick shows.
                candidates.get(position).setChecked(!candidates.get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        setMenu(R.menu.group_device_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                save();
                return true;
            }
        });
    }

    /**
     * Collects the ticked ids in list order; an empty selection is still sent.
     */
    private void save() {
        List<String> devIds = new ArrayList<>();
        for (GroupDeviceBean candidate : candidates) {
            if (candidate.isChecked()) {
                devIds.add(candidate.getDeviceBean().getDevId());
            }
        }
        // No group yet means add, otherwise update the members of groupId.
        ApiParams params = new ApiParams(groupId == -1 ? "tuya.m.group.add" : "tuya.m.group.dev.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("productId", productId);
        // The default name is posted on updates too.
        params.putPostData("name", getString(R.string.group_default_name));
        // Sent as a JSON array string, e.g. ["a","b"].
        params.putPostData("devIds", JSON.toJSONString(devIds));
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // The screen stays open with the ticks kept, so saving can be retried.
                ToastUtil.showToast(GroupDeviceListActivity.this, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Other screens reload their device list before this one closes.
                EventSender.updateDeviceList();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        business.onDestroy();
    }
}
