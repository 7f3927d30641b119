/*
 * Shows the result of a share, which arrives as JSON in the "SharedDeviceStatusBean" extra and is
 * parsed with fastjson. On success the text names the receiver; otherwise it shows the error
 * message.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.personal.base.view.share.IShowSharedStatusView;

/**
 * The outcome of a share (the "SharedDeviceStatusBean" extra, as JSON): who received the devices,
 * or why sharing failed.
 */
public class SharedDevsStatusActivity extends BaseActivity implements IShowSharedStatusView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_shared_status);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        // The JSON is parsed right away in onCreate, and the resulting bean goes straight to
        // showShareStatusView.
        showShareStatusView(JSONObject.parseObject(getIntent().getStringExtra("SharedDeviceStatusBean"), SharedDeviceStatusBean.class));
    }

    @Override
    public void showShareStatusView(SharedDeviceStatusBean bean) {
        TextView status = (TextView) findViewById(R.id.tv_share_status);
        // The success flag picks the message: the receiver's name on success, the error message on
        // failure.
        if (bean.isSuccess()) {
            status.setText(getString(R.string.share_success_to, bean.getReceiverName()));
        } else {
            status.setText(getString(R.string.share_failed, bean.getErrorMessage()));
        }
    }
}
