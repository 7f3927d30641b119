package com.tuya.smart.panel.webview.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;

/**
 * A device's H5 panel: the downloaded panel page ("Uri") in a web view, under the device's name.
 */
public class SmartDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_device);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("Title"));
        WebView webView = (WebView) findViewById(R.id.webview_panel);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }
}
