/*
 * Password login screen: the user picks a country, types an account and a password, and the
 * presenter carries out the login and the country lookup. The presenter calls back through
 * setCountry, initCountryForSocialLogin and modelResult. Every activity result is forwarded to it,
 * so results of screens it starts come back to it. The social buttons all open one shared social
 * screen, passing a platform key, app keys read from the theme, and the code saved by
 * initCountryForSocialLogin.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.activity.SocialActivity;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginView;

import unnamed.ActivityNavigator;
import unnamed.ProgressDialogHelper;
import unnamed.ToastUtil;
import unnamed.UsernameLoginPresenter;

/**
 * Password login with a phone number (under the chosen country's code) or an email; links to the SMS code login
 * and the social logins.
 */
public class LoginActivity extends BaseActivity implements ILoginView {
    private UsernameLoginPresenter mPresenter;
    private TextView mCountry;
    private EditText mAccount;
    private EditText mPassword;
    /**
     * Phone code handed to the social screen; it stays null until the presenter calls
     * initCountryForSocialLogin.
     */
    private String mSocialPhoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        initToolbar();
        setTitle(R.string.login);
        setDisplayHomeAsUpEnabled();
        mCountry = (TextView) findViewById(R.id.tv_login_country);
        mAccount = (EditText) findViewById(R.id.et_login_account);
        mPassword = (EditText) findViewById(R.id.et_login_password);
        // Both the context and the view are this activity; the listeners below read this field
        // only when clicked.
        mPresenter = new UsernameLoginPresenter(this, this);
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCountryList();
            }
        });
        findViewById(R.id.btn_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccount.getText().toString().trim();
                // The dialog stays up until modelResult, which closes it for any result. The
                // password is sent exactly as typed, spaces included, while the account is
                // trimmed.
                ProgressDialogHelper.showDialogByResId(LoginActivity.this, R.string.logining);
                // an account with "@" is an email (1), any other a phone number (0)
                mPresenter.login(account, mPassword.getText().toString(), account.contains("@") ? 1 : 0);
            }
        });
        findViewById(R.id.tv_login_with_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityByClass(LoginActivity.this, LoginWithPhoneActivity.class, 0, false);
            }
        });
        socialButton(R.id.iv_social_wechat, "social_wechat");
        socialButton(R.id.iv_social_facebook, "social_facebook");
        socialButton(R.id.iv_social_twitter, "social_twitter");
    }

    private void socialButton(int id, final String platform) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the current theme on every click. Indices 0 to 2 follow this array's
                // order, and an attribute the theme does not define reads as null.
                TypedArray a = obtainStyledAttributes(new int[]{R.attr.wechat_app_key, R.attr.twitter_key, R.attr.twitter_secret});
                Intent intent = new Intent(LoginActivity.this, SocialActivity.class);
                intent.putExtra("platform_key", platform);
                intent.putExtra("wx_app_id", a.getString(0));
                intent.putExtra("twitter_key", a.getString(1));
                intent.putExtra("twitter_secret", a.getString(2));
                intent.putExtra("country_code", mSocialPhoneCode);
                // Recycled only after all three values have been copied into the intent.
                a.recycle();
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void initCountryForSocialLogin(String phoneCode) {
        mSocialPhoneCode = phoneCode;
    }

    @Override
    public void setCountry(String countryName, String phoneCode) {
        // Same "name +code" form as the country list rows, e.g. "Spain +34".
        mCountry.setText(countryName + " +" + phoneCode);
    }

    @Override
    public void modelResult(int what, Result result) {
        // Closes the login dialog for every result; only result 16 also shows the error text.
        ProgressDialogHelper.dismissDialog();
        if (what == 16) {
            ToastUtil.showToast(this, result.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first; the presenter then gets every result, including
        // those of screens it starts itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown.
        mPresenter.onDestroy();
    }
}
