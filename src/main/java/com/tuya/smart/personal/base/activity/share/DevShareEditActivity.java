/*
 * Lists the members of a share in a RecyclerView and lets the user remove one or add another. If
 * the Intent has an "intent_groupid" extra, a GroupMemberPresenter is used; otherwise a
 * DeviceShareEditPresenter is used. Either presenter loads the members, shows options when a
 * member is tapped, opens the add screen and pushes results back through updateShareList.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.DevShareEditAdapter;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceShareEditPresenter;
import unnamed.GroupMemberPresenter;

/**
 * The members a device ("intent_devid" extra) or a group ("intent_groupid") is shared with: tap one
 * to remove it, and the add entry to share with one more.
 */
public class DevShareEditActivity extends BaseActivity implements IDevShareEditView {
    /**
     * This field also holds a GroupMemberPresenter, so that class must be a subtype of
     * DeviceShareEditPresenter.
     */
    private DeviceShareEditPresenter mPresenter;
    private DevShareEditAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_dev_share_edit);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        // Only the presence of the group extra matters. Its value is not read here, and without
        // the extra the device presenter is chosen.
        mPresenter = getIntent().hasExtra("intent_groupid") ? new GroupMemberPresenter(this, this)
                : new DeviceShareEditPresenter(this, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_share_members);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; rows appear only after queryMembers answers.
        mAdapter = new DevShareEditAdapter(this, new ArrayList<DevShareUserBean>());
        DevShareEditAdapter.OnItemClickListener click = new DevShareEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DevShareUserBean personBean) {
                // The tapped view is passed on as well, so the presenter can show its options next
                // to that row.
                mPresenter.showMemberOptions(view, personBean);
            }
        };
        mAdapter.setmOnItemClickListener(click);
        // A long press is given an empty listener, so it does nothing.
        mAdapter.setmOnItemLongClickListener(new DevShareEditAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, DevShareUserBean personBean) {
            }
        });
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_share_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startAddMember();
            }
        });
        // Runs after the adapter is attached, so updateShareList always has an adapter to fill.
        mPresenter.queryMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateShareList(List<DevShareUserBean> members) {
        // setData does not refresh the RecyclerView by itself here, so notifyDataSetChanged
        // follows it.
        mAdapter.setData(members);
        mAdapter.notifyDataSetChanged();
    }
}
