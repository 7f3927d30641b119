/*
 * Message center list that switches between a browse mode and a select mode through the toolbar
 * menu, acting as the view for MessagePresenter. The presenter loads messages and calls
 * updateData, which shows an empty image or the list and resets to browse mode. In select mode the
 * select-all and delete buttons work on each item's choose flag; delete collects the chosen ids
 * and hands them to the presenter. Tapping an item's next action asks the presenter to open its
 * action URL.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageAdapter;
import com.tuya.smart.personal.base.model.IMessageView;
import com.tuya.smart.personal.base.utils.TuyaItemDecoration;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MessageFacadeBean;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlobalPreferences;
import unnamed.MessagePresenter;
import unnamed.ToastUtil;

public class MessageActivity extends BaseActivity implements View.OnClickListener, IMessageView {
    private static final String TAG = "Message2Activity";

    private MessagePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private View mOPView;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message2);
        TuyaUser.getDeviceInstance();
        initToolbar();
        initTitle();
        // initView must precede initAdapter, which uses mRecyclerView, and initPresenter must
        // precede getData.
        initView();
        initMenu();
        initAdapter();
        initPresenter();
        getData();
    }

    private void getData() {
        mPresenter.loadMessages();
        // The new-message flag is cleared as soon as loading is requested, not when the load
        // finishes.
        GlobalPreferences.putBoolean("message_has_new", false);
    }

    private void initPresenter() {
        mPresenter = new MessagePresenter(this, this);
    }

    private void initAdapter() {
        mAdapter = new MessageAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.setupRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new TuyaItemDecoration(mRecyclerView, manager, mAdapter));
        mAdapter.setmOnItemGoNextClickListener(new MessageAdapter.OnItemGoNextClickListener() {
            @Override
            public void onItemGoNextClick(MessageFacadeBean bean) {
                mPresenter.openUrl(bean.getActionURL());
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list_message);
        mOPView = findViewById(R.id.fl_operation);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void menuMode() {
        // Browse mode: clears any menu, leaves select mode in the adapter, hides the operation bar
        // and installs a menu whose item switches to select mode.
        Menu menu = mToolBar.getMenu();
        if (menu != null)
            menu.clear();
        if (mAdapter != null)
            mAdapter.closeSelectMode();
        setViewGone(mOPView);
        setMenu(R.menu.menu_msg_center, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                selectMode();
                return false;
            }
        });
    }

    private void selectMode() {
        List<MessageFacadeBean> data = mAdapter.getData();
        // Every choice is cleared first, so a new selection never starts with items left over from
        // an earlier one.
        for (MessageFacadeBean item : data) {
            item.setChoose(false);
        }
        Menu menu = mToolBar.getMenu();
        if (menu != null)
            menu.clear();
        mAdapter.openSelectMode();
        setViewVisible(mOPView);
        // The cancel item returns to browse mode, which closes select mode and hides the operation
        // bar again.
        setMenu(R.menu.menu_cancel, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                menuMode();
                return false;
            }
        });
    }

    private void setMenuNull() {
        Menu menu = mToolBar.getMenu();
        if (menu != null)
            menu.clear();
    }

    private void initTitle() {
        setTitle(R.string.message_center);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(ArrayList<MessageFacadeBean> beanArrayList) {
        // A null or empty list shows the empty image and removes the menu, so select mode cannot
        // be entered with nothing to select.
        if (beanArrayList == null || beanArrayList.size() == 0) {
            setViewVisible(findViewById(R.id.iv_message_none));
            setMenuNull();
        } else {
            setViewGone(findViewById(R.id.iv_message_none));
            // Reapplying browse mode on each load also drops any selection in progress.
            menuMode();
        }

        // The adapter receives the list even when it is null or empty.
        mAdapter.setData(beanArrayList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            List<MessageFacadeBean> data = mAdapter.getData();
            for (MessageFacadeBean item : data) {
                item.setChoose(true);
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_delete) {
            List<MessageFacadeBean> datas = mAdapter.getData();
            // Ids of the chosen items in list order; with none chosen, only a toast is shown.
            List<String> mIds = new ArrayList<String>(datas.size());
            for (MessageFacadeBean item : datas) {
                if (item.isChoose()) {
                    mIds.add(item.getId());
                }
            }
            if (mIds.size() > 0) {
                // Leaves select mode before asking the presenter to act on the chosen ids.
                menuMode();
                mPresenter.loadMessagesByIds(mIds);
            } else {
                ToastUtil.showToast(this, R.string.info_unselected);
            }
        }
    }
}
