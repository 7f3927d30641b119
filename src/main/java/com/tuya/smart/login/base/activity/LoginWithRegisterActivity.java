/*
 * Entry screen with two buttons, one to log in and one to register; the presenter decides where
 * each one leads. No toolbar is set up here, and the presenter is released when the screen is
 * destroyed.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginWithRegisterView;

import unnamed.LoginEntryPresenter;

/**
 * The login entry (route "login_register"): log in to an account or register a new one.
 */
public class LoginWithRegisterActivity extends BaseActivity implements ILoginWithRegisterView {
    private LoginEntryPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login_with_register);
        // Both the context and the view are this activity; the listeners read this field only when
        // clicked.
        mPresenter = new LoginEntryPresenter(this, this);
        findViewById(R.id.btn_login_entry_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openLoginPage();
            }
        });
        findViewById(R.id.btn_login_entry_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAccountInput();
            }
        });
    }

    @Override
    public boolean needLogin() {
        // Answers false, like every login screen in these files.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
