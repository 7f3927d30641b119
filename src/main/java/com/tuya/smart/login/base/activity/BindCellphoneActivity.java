/*
 * Reuses the phone-login screen to bind a phone number to the current account. It retitles the
 * form, relabels the submit button, supplies BindCellphonePresenter in place of the login
 * presenter, and overrides the submit and result handling. Submitting shows a binding progress
 * dialog and disables the button, then calls the presenter. In modelResult, code 1112 dismisses
 * the dialog, toasts the error and re-enables the button. Code 1111 stores the phone on the saved
 * user and opens the success screen. Any other code goes to the parent's handling.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.login.R;

import unnamed.ActivityNavigator;
import unnamed.BindCellphonePresenter;
import unnamed.LoginWithPhonePresenter;
import unnamed.ProgressDialogHelper;
import unnamed.ToastUtil;

public class BindCellphoneActivity extends LoginWithPhoneActivity {

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.tv_moblie_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.ty_mobile_binding_tip);
        mLoginSubmit.setText(R.string.ty_confirm);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.mobile_binding);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected LoginWithPhonePresenter getPresenter() {
        return new BindCellphonePresenter(this, this);
    }

    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            // binding failed
            case 1112:
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(BindCellphoneActivity.this, result.error);
                enableLogin();
                break;
            // binding succeeded
            case 1111:
                ProgressDialogHelper.dismissDialog();
                Intent intent = new Intent(BindCellphoneActivity.this, BindCellphoneSuccActivity.class);
                // The number is set on the in-memory user before saveUser persists it, because the
                // success screen reads it back through getUser().getMobile().
                TuyaSmartUserManager.getInstance().getUser().setMobile(getPhone());
                TuyaSmartUserManager.getInstance().saveUser(TuyaSmartUserManager.getInstance().getUser());
                ActivityNavigator.navigate(BindCellphoneActivity.this, intent, 0, true);
                break;
            default:
                super.modelResult(what, result);
                break;
        }
    }

    @Override
    public void login(View view) {
        // A disabled button makes the tap a no-op; after a submit, only the failure case 1112
        // calls enableLogin again.
        if (mLoginSubmit.isEnabled()) {
            hideIMM();
            ProgressDialogHelper.showDialogByResId(BindCellphoneActivity.this, R.string.binding);
            disableLogin();
            mLoginWithPhonePresenter.login();
        }
    }

}
