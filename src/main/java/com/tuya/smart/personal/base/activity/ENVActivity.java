/*
 * Shows a debug screen with two lines in the tv_env text view: the environment configuration and
 * then the server URL, both read from AppInitializer.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;

import unnamed.AppInitializer;

/**
 * Debug: the environment the app runs against and its server.
 */
public class ENVActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and the tv_env lookup, because both search
        // this content view.
        setContentView(R.layout.personal_activity_env);
        initToolbar();
        setTitle(R.string.debug_environment);
        setDisplayHomeAsUpEnabled();
        ((TextView) findViewById(R.id.tv_env)).setText(AppInitializer.getEnvConfig() + "\n" + AppInitializer.getServerUrl());
    }
}
