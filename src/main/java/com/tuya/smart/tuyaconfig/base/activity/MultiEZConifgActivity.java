/*
 * Result page of a multi-device bind flow built on DeviceBindActivity: it finds extra views,
 * installs MultiECBindPresenter and lists each bound device in a RecyclerView that the presenter
 * refreshes through updateDevList. Each row offers a rename, which goes through the presenter and
 * writes the returned name back into the row's bean. showSuccessPage switches from the connecting
 * view to the success view with finish and share buttons. Share sends the ids of every listed
 * device to the presenter, and finish also closes earlier pages when more than one device was
 * added.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.MultiECBindPresenter;

public class MultiEZConifgActivity extends DeviceBindActivity implements IMultiECBindView {
    private static final String TAG = "MultiEZConifgActivity";

    private RecyclerView mRecyclerView;
    private DevConfigSuccessAdapter mAdapter;
    private View mDevAddSuccessView;
    private View mProgressBar;
    private TextView mNumTextView;
    private View mSuccessImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initAdapter uses mRecyclerView, so initView must already have assigned it by the time
        // super.onCreate returns.
        initAdapter();
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_devs);
        mDevAddSuccessView = findViewById(R.id.fl_dev_add);
        mSuccessImageView = findViewById(R.id.iv_add_success);
        mProgressBar = findViewById(R.id.pb_progress);
        mNumTextView = (TextView) findViewById(R.id.tv_add_success_number);
    }

    @Override
    protected void initPresenter() {
        // The inherited field now holds the multi-device presenter, which this page also calls for
        // rename and share.
        mECBindPresenter = new MultiECBindPresenter(this, this);
    }


    public void initAdapter() {
        // The adapter starts with its own empty list, which setData later fills in place.
        mAdapter = new DevConfigSuccessAdapter(this, new ArrayList<DevConfigFacadeBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onRenameClick(final TextView name, final DevConfigFacadeBean bean) {
                mECBindPresenter.renameDevice(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The presenter's result becomes the new name; notifyDataSetChanged
                        // rebinds every row because the bean's position is not looked up.
                        bean.setName(String.valueOf(result));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // A 1-pixel bottom offset under every row leaves a thin gap that acts as a
                // separator.
                outRect.set(0, 0, 0, 1);
            }
        });
        RecyclerViewUtils.setupRecyclerView(mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideProgressBar() {
        setViewGone(mProgressBar);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen) {
        // Count line: with three devices the string resource's placeholder receives "3".
        mNumTextView.setText(String.format(getString(R.string.ty_add_wifi_ok), String.valueOf(devConfigFacadeBeen.size())));
        // The diff compares the adapter's current list with the new one before setData overwrites
        // it in place; true asks DiffUtil to also detect moved items.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), devConfigFacadeBeen), true);
        diffResult.dispatchUpdatesTo(mAdapter);
        // setData only copies the items and sends no notification, so the dispatched diff updates
        // are the only change notifications.
        mAdapter.setData(devConfigFacadeBeen);
    }

    @Override
    public void showSuccessPage(int i) {
        hideMainPage();
        setViewGone(mEcConnecting);
        setViewVisible(mDevAddSuccessView);
        setViewVisible(mSuccessImageView);
        setViewVisible(mTvFinishButton);
        setViewVisible(mTvShareButton);
    }

    @Override
    public void onClickShare() {
        EventTracker.trackEvent(this, "ec_add_device_share");
        ArrayList<String> ids = new ArrayList<String>();
        // Ids keep list order; an empty list yields an empty id list.
        for (DevConfigFacadeBean facadeBean : mAdapter.getData()) {
            ids.add(facadeBean.getDevId());
        }
        mECBindPresenter.shareDevices(ids);
    }

    @Override
    public void onClickFinish() {
        // With two or more devices, earlier pages are told to close and this one leaves through
        // onBackPressed; with one device or none, the base class's finish handling runs.
        if (mAdapter.getData().size() > 1) {
            EventSender.closeBeforeActivity();
            onBackPressed();
        } else {
            super.onClickFinish();
        }
    }

    /**
     * DiffUtil callback that matches rows by device id and treats a row as changed when any field
     * fastjson serializes differs.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        private final List<DevConfigFacadeBean> mOldDatas;
        private final List<DevConfigFacadeBean> mNewDatas;


        public DiffCallback(List<DevConfigFacadeBean> oldDatas, List<DevConfigFacadeBean> newDatas) {
            this.mOldDatas = oldDatas;
            this.mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas.size();
        }

        @Override
        public int getNewListSize() {
            return mNewDatas.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            DevConfigFacadeBean oldFacade = mOldDatas.get(oldItemPosition);
            DevConfigFacadeBean newFacade = mNewDatas.get(newItemPosition);
            // The same device id means the same row even if the name or icon changed; those
            // changes are caught by areContentsTheSame.
            return oldFacade.getDevId().equals(newFacade.getDevId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            DevConfigFacadeBean oldFacade = mOldDatas.get(oldItemPosition);
            DevConfigFacadeBean newFacade = mNewDatas.get(newItemPosition);
            // Comparing the full JSON text catches a rename without listing fields, but it
            // serializes both beans on every check.
            return JSONObject.toJSONString(oldFacade).equals(JSONObject.toJSONString(newFacade));
        }
    }
}
