/*
 * Reads account, phone code, mode and account type from the intent, shows the account, and sends
 * both requests through RegisterBusiness. Get code asks for a code for the account. Submit shows a
 * loading dialog, then either registers or resets the password depending on the mode. Every
 * failure goes through Answer, which closes the dialog and shows the cloud's message.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.R;

import unnamed.LoginSuccessHandler;
import unnamed.ProgressDialogHelper;
import unnamed.RegisterBusiness;
import unnamed.ToastUtil;

/**
 * The password step (see AccountVerifyNavigator): a code sent to the account, and the new password. Registering
 * (mode 0) logs the new user in; a reset or change (modes 1, 2) answers RESULT_OK.
 */
public class AccountVerifyActivity extends BaseActivity {
    /**
     * Intent keys; mode defaults to 0 (register) and account type to 1.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_PHONE_CODE = "phoneCode";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ACCOUNT_TYPE = "accountType";

    private RegisterBusiness mBusiness;
    private String mAccount;
    private String mPhoneCode;
    private int mMode;
    private EditText mCode;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_verify);
        initToolbar();
        mAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        mPhoneCode = getIntent().getStringExtra(EXTRA_PHONE_CODE);
        mMode = getIntent().getIntExtra(EXTRA_MODE, 0);
        // Any mode other than 0 gets the set-password title.
        setTitle(mMode == 0 ? R.string.login_register : R.string.login_set_password);
        setDisplayHomeAsUpEnabled();
        // Both requests run through this object, which onDestroy releases.
        mBusiness = new RegisterBusiness(this, new SafeHandler(this, null));
        ((TextView) findViewById(R.id.tv_verify_account)).setText(
                getIntent().getIntExtra(EXTRA_ACCOUNT_TYPE, 1) == 1 ? "+" + mPhoneCode + " " + mAccount : mAccount);
        mCode = (EditText) findViewById(R.id.et_verify_code);
        mPassword = (EditText) findViewById(R.id.et_verify_password);
        findViewById(R.id.btn_verify_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success this only shows a toast; failures go through Answer.
                mBusiness.sendCode(mPhoneCode, mAccount, new Answer<Boolean>() {
                    @Override
                    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                        // The toast only confirms the request; the code is not checked here.
                        ToastUtil.showToast(AccountVerifyActivity.this, R.string.login_code_sent);
                    }
                });
            }
        });
        findViewById(R.id.btn_verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The dialog is shown before the call and closed in both the success and the failure
        // callbacks.
        ProgressDialogHelper.showDialogByResId(this, R.string.loading);
        // The code is trimmed but the password is not, so spaces in the password count.
        String code = mCode.getText().toString().trim();
        String password = mPassword.getText().toString();
        // Only mode 0 registers; every other mode resets the password.
        if (mMode == 0) {
            mBusiness.register(mPhoneCode, mAccount, code, password, new Answer<User>() {
                @Override
                public void onSuccess(BusinessResponse response, User user, String apiName) {
                    ProgressDialogHelper.dismissDialog();
                    // The user is saved before handleLoginSuccess runs, so the stored user is
                    // already in place when it does.
                    TuyaSmartUserManager.getInstance().saveUser(user);
                    LoginSuccessHandler.handleLoginSuccess(AccountVerifyActivity.this);
                }
            });
        } else {
            mBusiness.resetPassword(mPhoneCode, mAccount, code, password, new Answer<Boolean>() {
                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                    ProgressDialogHelper.dismissDialog();
                    // RESULT_OK tells the caller the password was set, and the screen then closes.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean needLogin() {
        // Open to users who are not signed in.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the business object once the activity goes.
        mBusiness.onDestroy();
    }

    /**
     * A failure shows the cloud's message.
     */
    private abstract class Answer<T> implements Business.ResultListener<T> {
        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            // Closes the loading dialog from submit before showing the toast.
            ProgressDialogHelper.dismissDialog();
            ToastUtil.showToast(AccountVerifyActivity.this, response.getErrorMsg());
        }
    }
}
