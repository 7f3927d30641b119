/*
 * Starts AP pairing inside onCreateView, so pairing begins every time the fragment's view is
 * created. The presenter's callbacks update the tip text and the progress view, and the result is
 * posted by the presenter, not by the fragment. The presenter is released in the fragment's
 * onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.ApBindDevicePresenter;
import unnamed.BindDevicePresenter;

/**
 * The AP binding step: it starts the pairing with the Wi-Fi and token of its arguments
 * (INTENT_CONFIG_DEV_SSID, _PASSWORD, _TOKEN) and shows its progress; the presenter posts the result.
 */
public class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    private BindDevicePresenter mPresenter;
    private TextView mTip;
    private View mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_device, container, false);
        mTip = (TextView) view.findViewById(R.id.tv_connect_tip);
        mProgress = view.findViewById(R.id.pb_progress);
        mPresenter = new ApBindDevicePresenter(getActivity(), this, this);
        // Starts only after mTip and mProgress are found, because the callbacks write to them.
        mPresenter.startConfig();
        return view;
    }

    @Override
    public void showProgressAnimation() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviceFindTip(String gwId) {
        // The found device's id is formatted into the string, for example "found <gwId>".
        mTip.setText(getString(R.string.pairing_device_found, gwId));
    }

    @Override
    public void showBindDeviceSuccessTip() {
        mTip.setText(R.string.pairing_scan_bound);
    }

    @Override
    public void showSuccessView() {
        // INVISIBLE keeps the progress view's space, so the tip does not shift when it hides.
        mProgress.setVisibility(View.INVISIBLE);
        mTip.setText(R.string.pairing_config_success);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter was created in onCreateView, so the view must have been created before
        // this runs.
        mPresenter.onDestroy();
    }
}
