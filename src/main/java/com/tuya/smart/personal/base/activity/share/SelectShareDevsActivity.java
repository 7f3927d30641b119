/*
 * Lists the user's devices with a share switch on each and leads to the step that picks the member
 * to share them with. A SelectShareDevsPresenter loads the devices and gets every switch change.
 * It also opens the setting for sharing devices added later, and that setting comes back through
 * setShareNew. onCreate keeps an order: views are built, then the picking mode is shown, then the
 * presenter is made, and only then are devices loaded. initView, showView, backgroundView and
 * initPresenter are protected, so subclasses can change them.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.ShareDevsAdapter;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectShareDevsPresenter;
import unnamed.ToastUtil;

/**
 * Picks the user's own devices to share, then goes on to the member to share them with.
 */
public class SelectShareDevsActivity extends BaseActivity implements ISelectShareDevsView {
    /**
     * Made by initPresenter, which subclasses can override to use another presenter.
     */
    protected SelectShareDevsPresenter mPresenter;
    /**
     * The adapter's data list is what the next button checks and hands to the presenter.
     */
    protected ShareDevsAdapter mAdapter;
    /** The button that goes on to the member. */
    protected View mAddShare;
    /** The row telling whether devices added later are shared too. */
    protected View mShareNewUserView;
    /**
     * Text shown in place of the list while it has no rows.
     */
    private TextView mEmptyView;
    /**
     * Stays false until setShareNew sets it, and is sent along both to the share setting and with
     * the selected devices.
     */
    private boolean mShareFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_select_share_devs);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        // showView uses mAddShare, so initView must run first or showView would get a null view.
        initView();
        showView();
        initPresenter();
        // Loaded last, once the presenter exists and the adapter is attached.
        mPresenter.loadDevices();
    }

    protected void initView() {
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_share_devs);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShareDevsAdapter(this, new ArrayList<ShareDevsFacadeBean>());
        mAdapter.setmListener(new ShareDevsAdapter.OnItemShareDevCheckChangedListener() {
            @Override
            public void onItemShareDevCheckChanged(View checkedView, ShareDevsFacadeBean checked, boolean isShared) {
                // Each switch change is reported to the presenter with the device and its new
                // state.
                mPresenter.setDevOpen(checked, isShared);
            }
        });
        list.setAdapter(mAdapter);
        mEmptyView = (TextView) findViewById(R.id.tv_share_devs_empty);
        mShareNewUserView = findViewById(R.id.tv_share_new);
        mShareNewUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current choice, so the setting screen opens showing it.
                mPresenter.openShareSetting(mShareFuture);
            }
        });
        mAddShare = findViewById(R.id.tv_share_next);
        mAddShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on only when the presenter finds at least one selected device; otherwise a
                // toast asks the user to select one.
                if (mPresenter.hasSelectedDevs(mAdapter.getData())) {
                    mPresenter.shareSelectedDevs(mAdapter.getData(), mShareFuture);
                } else {
                    ToastUtil.showToast(SelectShareDevsActivity.this, R.string.info_unselected);
                }
            }
        });
    }

    protected void initPresenter() {
        // The activity is passed both as the context and as the view the presenter updates.
        mPresenter = new SelectShareDevsPresenter(this, this);
    }

    /** The picking mode: the next button, no member rows. */
    protected void showView() {
        setViewVisible(mAddShare);
        // The member editing block is hidden while devices are being picked.
        setViewGone(findViewById(R.id.mode_shared_member_edit));
    }

    /** Shows the text resId in place of an empty list. */
    protected void backgroundView(int resId) {
        // The text is set every time, but it is shown only when the adapter has no rows; for
        // example, 0 devices shows "no device found" and 3 devices hides it.
        mEmptyView.setText(resId);
        if (mAdapter.getItemCount() == 0) {
            setViewVisible(mEmptyView);
        } else {
            setViewGone(mEmptyView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateShareDevsList(List<ShareDevsFacadeBean> shareDevsFacadeBeans) {
        mAdapter.setData(shareDevsFacadeBeans);
        // Goes through the no-argument overload, so the empty text is checked after every refresh.
        updateShareDevsList();
    }

    @Override
    public void updateShareDevsList() {
        mAdapter.notifyDataSetChanged();
        backgroundView(R.string.no_device_found);
    }

    @Override
    public void setShareNew(boolean isNew) {
        // Set from the presenter, for example after the share setting posts its choice.
        mShareFuture = isNew;
    }
}
