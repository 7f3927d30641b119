package com.syteno.stencil.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.R;

/**
 * The in-app browser: shows the page of the "Uri" extra under the toolbar ("Toolbar") with the
 * "Title" extra; "Login" says whether the page needs a signed-in user.
 */
public class BrowserActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        initToolbar();
        if (getIntent().getBooleanExtra("Toolbar", true)) {
            setDisplayHomeAsUpEnabled();
            setTitle(getIntent().getStringExtra("Title"));
        } else {
            setViewGone(mToolBar);
        }
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        String uri = getIntent().getStringExtra("Uri");
        if (uri != null) {
            mWebView.loadUrl(uri);
        }
    }

    @Override
    public boolean needLogin() {
        return getIntent().getBooleanExtra("Login", true);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
