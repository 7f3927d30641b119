package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IPanelMoreView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.DevPanelMorePresenter;
import unnamed.GroupPanelMorePresenter;
import unnamed.PanelMorePresenter;

/**
 * A panel's "more" menu: the device's (rename, share, info, firmware, remove...) or the group's
 * (rename, edit, dismiss...) actions, as its presenter builds them.
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView {
    public static final int REQUEST_PANEL_MORE = 1001;
    protected PanelMorePresenter mPresenter;
    private MenuListAdapter mAdapter;

    /**
     * Opens the menu of a device (groupId -1) or a group; panelType says whose it is (2 own device,
     * 4 shared device, 3 own group, 5 shared group).
     */
    public static void gotPanelMoreActivity(Activity activity, int panelType, String devId, String name, String bleUuid, long groupId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", panelType);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_ble_uuid", bleUuid);
        intent.putExtra("extra_panel_group_id", groupId);
        ActivityNavigator.startActivityForResult(activity, intent, REQUEST_PANEL_MORE, 0, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_more);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("extra_panel_name"));
        initView();
        if (getIntent().getLongExtra("extra_panel_group_id", -1) != -1) {
            mPresenter = new GroupPanelMorePresenter(this, getIntent(), this);
        } else {
            mPresenter = new DevPanelMorePresenter(this, getIntent(), this);
        }
    }

    protected void initView() {
        // Below the menu: remove the device, give back a shared one, or dismiss the group.
        final int removeId;
        if (getIntent().getLongExtra("extra_panel_group_id", -1) != -1) {
            removeId = R.id.action_group_dismiss;
        } else if (getIntent().getIntExtra("extra_panel_more_panel", -1) == 4) {
            removeId = R.id.action_remove_share;
        } else {
            removeId = R.id.action_unconnect;
        }
        Button remove = (Button) findViewById(R.id.btn_panel_remove);
        remove.setText(removeId == R.id.action_group_dismiss ? R.string.group_dismiss
                : removeId == R.id.action_remove_share ? R.string.leave_share : R.string.remove_device);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMenuItemSelected(removeId);
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_panel_more);
        mAdapter = new MenuListAdapter(this, new ArrayList<MenuBean>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tag = mAdapter.getItem(position).getTag();
                if (!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag)) {
                    mPresenter.onMenuItemSelected(Integer.parseInt(tag));
                }
            }
        });
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        if (mAdapter != null) {
            mAdapter.setData(new ArrayList<>(items));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void exit(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        mPresenter.exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
