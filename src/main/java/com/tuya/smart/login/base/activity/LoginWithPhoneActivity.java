/*
 * SMS code login: the user picks a country, asks for a code, and submits the phone number and the
 * code. The presenter reads these through getPhone and getValidateCode and drives the code
 * button's countdown and the results. onCreate calls the protected hooks initTitle, initView and
 * getPresenter in that order, so a subclass can change the title, the views or the presenter. The
 * submit button stays disabled while a login is under way, and only result 16 enables it again.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;

import unnamed.LoginWithPhonePresenter;
import unnamed.ProgressDialogHelper;
import unnamed.ToastUtil;

/**
 * Login with a phone number and the SMS code the cloud sends to it. The submit button calls login(View).
 */
public class LoginWithPhoneActivity extends BaseActivity implements ILoginWithPhoneView {
    protected LoginWithPhonePresenter mLoginWithPhonePresenter;
    protected TextView mLoginSubmit;
    protected TextView mCountry;
    protected EditText mPhone;
    protected EditText mCode;
    protected TextView mGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login_with_phone);
        initToolbar();
        initTitle();
        initView();
        // Assigned after initView. The listeners set there read this field only when clicked, so
        // by then they find it set.
        mLoginWithPhonePresenter = getPresenter();
    }

    protected void initView() {
        mLoginSubmit = (TextView) findViewById(R.id.btn_phone_login_submit);
        mCountry = (TextView) findViewById(R.id.tv_phone_country);
        mPhone = (EditText) findViewById(R.id.et_phone_number);
        mCode = (EditText) findViewById(R.id.et_phone_code);
        mGetCode = (TextView) findViewById(R.id.btn_phone_get_code);
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginWithPhonePresenter.openCountryList();
            }
        });
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a code is still being sent is ignored, so only one send runs at a
                // time.
                if (!mLoginWithPhonePresenter.isSending()) {
                    mLoginWithPhonePresenter.sendCode();
                }
            }
        });
    }

    protected void initTitle() {
        setTitle(R.string.login_with_sms);
        setDisplayHomeAsUpEnabled();
    }

    protected LoginWithPhonePresenter getPresenter() {
        return new LoginWithPhonePresenter(this, this);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Does nothing while the button is disabled, so repeated taps start only one login.
     */
    public void login(View view) {
        if (mLoginSubmit.isEnabled()) {
            hideIMM();
            ProgressDialogHelper.showDialogByResId(this, R.string.logining);
            disableLogin();
            mLoginWithPhonePresenter.login();
        }
    }

    protected void enableLogin() {
        mLoginSubmit.setEnabled(true);
    }

    protected void disableLogin() {
        mLoginSubmit.setEnabled(false);
    }

    protected void hideIMM() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the keyboard service or a focused view there is no window token, so nothing is
        // hidden.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void setCountry(String countryName, String phoneCode) {
        mCountry.setText(countryName + " +" + phoneCode);
    }

    @Override
    public String getPhone() {
        return mPhone.getText().toString().trim();
    }

    @Override
    public String getValidateCode() {
        return mCode.getText().toString().trim();
    }

    @Override
    public void disableGetValidateCode() {
        mGetCode.setEnabled(false);
    }

    @Override
    public void enableGetValidateCode() {
        mGetCode.setEnabled(true);
        // Puts back the label that setCountdown replaced.
        mGetCode.setText(R.string.login_get_code);
    }

    @Override
    public void setCountdown(int seconds) {
        // The label comes from a format string filled with the seconds left, e.g. setCountdown(30)
        // puts 30 into it.
        mGetCode.setText(getString(R.string.login_code_countdown, seconds));
    }

    @Override
    public void checkValidateCode() {
        // The button is enabled only when no code is being sent.
        mGetCode.setEnabled(!mLoginWithPhonePresenter.isSending());
    }

    @Override
    public void modelResult(int what, Result result) {
        // Any value not listed here is ignored. Results 12 and 13 only show a toast and leave the
        // login dialog alone, while 15 and 16 close it.
        switch (what) {
            case 12:
                ToastUtil.showToast(this, R.string.login_code_sent);
                break;
            case 13:
                ToastUtil.showToast(this, result.getError());
                break;
            case 15:
                ProgressDialogHelper.dismissDialog();
                // The submit button stays disabled after 15; only 16 enables it again.
                break;
            case 16:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(this, result.getError());
                enableLogin();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets every result after the base class has seen it.
        mLoginWithPhonePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginWithPhonePresenter.onDestroy();
    }
}
