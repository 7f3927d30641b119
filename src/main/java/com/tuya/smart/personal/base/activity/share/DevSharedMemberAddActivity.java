/*
 * Collects a country and a mobile number and shares with the user they identify. The shared base
 * presenter field holds a GroupShareMemberAddPresenter when "intent_groupid" is present and a
 * ShareMemberAddPresenter otherwise. The submit button calls addMemberToGroup or submitShare to
 * match. The presenter reads the number through getMobile and fills the fields through setCountry
 * and setMobile. A country picked on another screen comes back through onActivityResult.
 */
package com.tuya.smart.personal.base.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;

import unnamed.GroupShareMemberAddPresenter;
import unnamed.ShareMemberAddPresenter;
import unnamed.ShareMemberBasePresenter;

/**
 * Shares the devices of the "intent_devids" extra, or the group of "intent_groupid", with the user of
 * the typed mobile number under the country picked.
 */
public class DevSharedMemberAddActivity extends BaseActivity implements ISharedMemberAddView {
    /**
     * Protected and typed as the base class, so the group and select subclasses share the same
     * field.
     */
    protected ShareMemberBasePresenter mPresenter;
    private TextView mCountry;
    private EditText mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_share_member_add);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        mCountry = (TextView) findViewById(R.id.tv_country);
        mMobile = (EditText) findViewById(R.id.et_mobile);
        // Read once and kept final, so the submit listener uses the same choice that picked the
        // presenter.
        final boolean group = getIntent().hasExtra("intent_groupid");
        mPresenter = group ? new GroupShareMemberAddPresenter(this, this) : new ShareMemberAddPresenter(this, this);
        findViewById(R.id.tv_share_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group flag picks the call that matches the presenter built above.
                if (group) {
                    mPresenter.addMemberToGroup();
                } else {
                    mPresenter.submitShare();
                }
            }
        });
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCountryList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result that carries data is treated as a country pick; cancelled results
        // are ignored.
        if (resultCode == RESULT_OK && data != null) {
            mPresenter.onCountryPicked(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setCountry(String countryCode, String name) {
        // Only the name is displayed; the country code is not kept by this view.
        mCountry.setText(name);
    }

    @Override
    public String getMobile() {
        // Surrounding spaces are trimmed, so a number typed with stray spaces is still read the
        // same; blank input gives an empty string.
        return mMobile.getText().toString().trim();
    }

    @Override
    public void setMobile(String mobileNumber) {
        mMobile.setText(mobileNumber);
    }
}
