package com.syteno.stencil.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.sdk.TuyaUser;

import unnamed.HomeRouteProvider;
import unnamed.RouteManager;

/**
 * The launcher: a logged-in user goes to the home screen, anyone else to the login route.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TuyaUser.getUserInstance().isLogin()) {
            new HomeRouteProvider().gotoHome(this);
        } else {
            startActivity(new Intent(this, RouteManager.getInstance().getActivityClass("login_register")));
            finish();
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
