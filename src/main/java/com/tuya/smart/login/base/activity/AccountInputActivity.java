/*
 * Shows the country and account fields of the register flow and hands the work to
 * AccountInputPresenter. The presenter opens the country list, fills in the country through
 * setCountryInfo, and gets mode and account through the view methods. The Next button passes it
 * the account type, and activity results are forwarded to it.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IAccountInputView;

import unnamed.AccountInputPresenter;
import unnamed.ActivityNavigator;

/**
 * Registration, first step: the account (phone number under the chosen country's code, or email).
 */
public class AccountInputActivity extends BaseActivity implements IAccountInputView {
    private static final String EXTRA_MODE = "mode";
    private AccountInputPresenter mPresenter;
    private TextView mCountry;
    private EditText mAccount;

    public static void gotoAccountInputActivity(Activity activity, int mode, int theme) {
        Intent intent = new Intent(activity, AccountInputActivity.class);
        // getMode reads the mode back, giving 0 when it is absent.
        intent.putExtra(EXTRA_MODE, mode);
        ActivityNavigator.navigate(activity, intent, theme, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        initToolbar();
        setTitle(R.string.login_register);
        setDisplayHomeAsUpEnabled();
        mCountry = (TextView) findViewById(R.id.tv_account_country);
        mAccount = (EditText) findViewById(R.id.et_account_input);
        // The activity serves as both context and view for the presenter.
        mPresenter = new AccountInputPresenter(this, this);
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCountryList();
            }
        });
        findViewById(R.id.btn_account_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an account with "@" is an email (1), any other a phone number (0)
                mPresenter.goNext(getAccount().contains("@") ? 1 : 0);
            }
        });
    }

    @Override
    public boolean needLogin() {
        // The screen is reachable without a signed-in user, as registration needs.
        return false;
    }

    @Override
    public void setCountryInfo(String countryName, String phoneCode) {
        // For example, name "X" and code "44" show "X +44".
        mCountry.setText(countryName + " +" + phoneCode);
    }

    @Override
    public int getMode() {
        return getIntent().getIntExtra(EXTRA_MODE, 0);
    }

    @Override
    public String getAccount() {
        return mAccount.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter after the base class has seen it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
