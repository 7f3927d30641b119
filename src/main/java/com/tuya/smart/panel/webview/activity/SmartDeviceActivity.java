package com.tuya.smart.panel.webview.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

import unnamed.DetailView;
import unnamed.DeviceDetailBridge;
import unnamed.JsBridgeRegistry;

/**
 * A device's H5 panel: the downloaded panel page ("Uri") in a web view, under the device's name (a
 * toolbar that the "Toolbar" extra can leave out, as the experience center does). The
 * page reaches the device and this screen through DeviceDetailBridge, plugin "TYDeviceDetail"; the
 * device's reports (also the answers to the bridge's queryDpData) reach the page as the event
 * "dpDataChange", as they reach the React Native panel; the panel closes when the device is removed,
 * and its title follows a rename.
 */
public class SmartDeviceActivity extends BaseActivity implements DetailView {
    private TuyaDevice mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_device);
        initToolbar();
        if (getIntent().getBooleanExtra("Toolbar", true)) {
            setDisplayHomeAsUpEnabled();
        } else {
            setViewGone(getToolBar());
        }
        setTitle(getIntent().getStringExtra("Title"));
        final BrowserHybridWebView webView = (BrowserHybridWebView) findViewById(R.id.webview_panel);
        String devId = getIntent().getStringExtra("devId");
        mDevice = new TuyaDevice(devId);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                webView.fireEvent("dpDataChange", dpStr);
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // a device renamed and removed at once is gone when the rename arrives; its removal closes the page
                DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
                if (dev != null) {
                    setTitle(dev.getName());
                }
            }
        });
        JsBridgeRegistry.register("TYDeviceDetail", DeviceDetailBridge.class, webView, this,
                getIntent().getStringExtra("gwId"), devId, mDevice, getIntent().getBooleanExtra("isVDevice", false));
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevice.onDestroy();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setLeftButton(String text, Boolean isShow, String action) {
        if (Boolean.FALSE.equals(isShow)) {
            getToolBar().setNavigationIcon(null);
        } else {
            setDisplayHomeAsUpEnabled();
        }
    }

    @Override
    public void setRightButtons(ArrayList<GWDetailMenuBean> buttons) {
        getToolBar().getMenu().clear();
        for (GWDetailMenuBean button : buttons) {
            getToolBar().getMenu().add(button.getText());
        }
    }

    @Override
    public void setFullScreen(Boolean isFullScreen) {
        getToolBar().setVisibility(Boolean.TRUE.equals(isFullScreen) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTopBarColors(Integer[] colors) {
        if (colors.length > 0) {
            getToolBar().setBackgroundColor(colors[0]);
        }
    }
}
