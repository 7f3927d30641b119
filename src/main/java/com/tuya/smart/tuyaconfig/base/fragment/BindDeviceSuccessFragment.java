/*
 * Lists the pairing result in an adapter that starts empty and is filled by updateDevList.
 * Renaming a row updates that bean in place and redraws the list. Both share and done use
 * addedIds, which keeps only beans with no fail status. The presenter is created last in
 * onCreateView, but the listeners read mPresenter at click time, so they reach it.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter;

/**
 * The pairing result: the devices added (and those that failed), each renamed from its row; "share"
 * shares the added ones, "done" ends the pairing with the first of them (1012, extra_device_id).
 */
public class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    private BindDeviceSuccessPresenter mPresenter;
    private DevConfigSuccessAdapter mAdapter;
    private ImageView mIcon;
    private View mShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device_success, container, false);
        mIcon = (ImageView) view.findViewById(R.id.iv_add_success);
        mShare = view.findViewById(R.id.tv_share);
        // The adapter starts with an empty list, so addedIds returns nothing until the presenter
        // sends devices.
        mAdapter = new DevConfigSuccessAdapter(getActivity(), new ArrayList<DevConfigFacadeBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onRenameClick(TextView name, final DevConfigFacadeBean bean) {
                // The bean and the list change only when the rename reports success, and
                // String.valueOf turns the result into the new name.
                mPresenter.showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        bean.setName(String.valueOf(result));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler_devs);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mAdapter);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startShareMemberAdd(addedIds());
            }
        });
        view.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                ArrayList<String> ids = addedIds();
                // For example, rows A (ok), B (failed), C (ok) give ids [A, C], so A is returned.
                // If every row failed, the extra is null.
                data.putExtra("extra_device_id", ids.isEmpty() ? null : ids.get(0));
                getActivity().setResult(1012, data);
                getActivity().finish();
            }
        });
        // Created after the listeners are attached, but within onCreateView, before any click can
        // arrive.
        mPresenter = new BindDeviceSuccessPresenter(getActivity(), this);
        return view;
    }

    private ArrayList<String> addedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (DevConfigFacadeBean bean : mAdapter.getData()) {
            // TextUtils.isEmpty is true for both null and "", so either counts as added.
            if (TextUtils.isEmpty(bean.getFailStatus())) {
                ids.add(bean.getDevId());
            }
        }
        return ids;
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen) {
        // Replaces the adapter's data; share and done read mAdapter.getData, so they see the
        // latest list.
        mAdapter.setData(devConfigFacadeBeen);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableShareButton() {
        mShare.setEnabled(true);
    }

    @Override
    public void disableShareButton() {
        mShare.setEnabled(false);
    }

    @Override
    public void showConfigOkAnimation() {
        // The lit icon is set first, so the pulse animates the final image.
        mIcon.setImageResource(R.drawable.pairing_wifi_lit);
        BindDeviceSuccessPresenter.pulseAnimation(mIcon);
    }

    @Override
    public void showConfigingAnimation() {
        BindDeviceSuccessPresenter.startWifiAnimationList(mIcon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreateView.
        mPresenter.onDestroy();
    }
}
