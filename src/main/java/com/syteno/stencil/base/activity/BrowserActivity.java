package com.syteno.stencil.base.activity;

import android.os.Bundle;

import com.syteno.stencil.R;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.cache.URLCacheInterface;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;

import unnamed.AppConfig;
import unnamed.AppInfoBridgePlugin;
import unnamed.ConfigDeviceWebViewPresenter;
import unnamed.DefaultURLCache;
import unnamed.JsBridgeRegistry;
import unnamed.TypeCheckBridge;
import unnamed.URLCacheManager;

/**
 * The in-app browser: shows the page of the "Uri" extra under the toolbar ("Toolbar") with the
 * "Title" extra; "Login" says whether the page needs a signed-in user. The page can call the "Base"
 * (app info), "TypeCheck" and "TYSmartConfig" (a pairing help page switching the pairing way)
 * plugins, and its resources go through the URL cache, whose rules are fetched again when they
 * have expired.
 */
public class BrowserActivity extends BaseActivity implements IConfigDeviceWebViewView {
    private BrowserHybridWebView mWebView;
    private ConfigDeviceWebViewPresenter mConfigPresenter;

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
        mWebView = (BrowserHybridWebView) findViewById(R.id.webview);
        if (URLCacheManager.getCache() == null) {
            URLCacheManager.setCache(new DefaultURLCache(getApplicationContext(), null, AppConfig.TYPE_DEFAULT));
        }
        URLCacheInterface cache = URLCacheManager.getCache();
        if (cache.isConfigExpired(false)) {
            cache.updateConfig();
        }
        JsBridgeRegistry.register("Base", AppInfoBridgePlugin.class, mWebView);
        JsBridgeRegistry.register("TypeCheck", TypeCheckBridge.class, mWebView,
                getIntent().getStringExtra("pageType"), getIntent().getStringExtra("gwId"));
        mConfigPresenter = new ConfigDeviceWebViewPresenter(this, this);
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
    public TuyaWebView getWebView() {
        return mWebView;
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
        mConfigPresenter.onDestroy();
        mWebView.destroy();
        super.onDestroy();
    }
}
