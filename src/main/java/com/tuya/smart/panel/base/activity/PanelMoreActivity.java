package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syteno.stencil.adapter.RecycleMenuAdapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IPanelMoreView;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.DevPanelMorePresenter;
import unnamed.GroupPanelMorePresenter;
import unnamed.PanelMorePresenter;

/**
 * A panel's "more" menu: the owned device's (rename, share, info, firmware, remove...) or the
 * group's (rename, edit, dismiss...) actions, as its presenter builds them. A shared device's menu is
 * SharedDevPanelMoreActivity, which sets up the list itself in initView.
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView {
    public static final int REQUEST_PANEL_MORE = 1001;
    protected PanelMorePresenter mPresenter;

    /**
     * Opens the menu of a device (groupId -1) or a group; panelType says whose it is (2 own device,
     * 4 shared device, 3 own group, 5 shared group).
     */
    public static void gotPanelMoreActivity(Activity activity, int panelType, String devId, String name, String bleUuid, long groupId) {
        Intent intent = new Intent(activity, panelType == 4 ? SharedDevPanelMoreActivity.class : PanelMoreActivity.class);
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
        // the list's adapter is the one initView set up, here or in a subclass
        menuAdapter().setOnMenuClickListener(new RecycleMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean bean) {
                String tag = bean.getTag();
                if (!TextUtils.isEmpty(tag) && TextUtils.isDigitsOnly(tag)) {
                    mPresenter.onMenuItemSelected(Integer.parseInt(tag));
                }
            }
        });
        if (getIntent().getLongExtra("extra_panel_group_id", -1) != -1) {
            mPresenter = new GroupPanelMorePresenter(this, getIntent(), this);
        } else {
            mPresenter = new DevPanelMorePresenter(this, getIntent(), this);
        }
    }

    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_panel_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecycleMenuAdapter(this));
        // Below the menu: remove the device, or dismiss the group (not a group shared with the user).
        final int removeId = getIntent().getLongExtra("extra_panel_group_id", -1) != -1
                ? R.id.action_group_dismiss : R.id.action_unconnect;
        Button remove = (Button) findViewById(R.id.btn_panel_remove);
        remove.setVisibility(getIntent().getIntExtra("extra_panel_more_panel", -1) == 5 ? View.GONE : View.VISIBLE);
        remove.setText(removeId == R.id.action_group_dismiss ? R.string.group_dismiss : R.string.remove_device);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMenuItemSelected(removeId);
            }
        });
    }

    private RecycleMenuAdapter menuAdapter() {
        return (RecycleMenuAdapter) ((RecyclerView) findViewById(R.id.recycler_panel_more)).getAdapter();
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        menuAdapter().updateData(items);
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
