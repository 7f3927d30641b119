package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.tuya.smart.android.mvp.view.IView;

/**
 * A page showing a pairing web page, whose scripts can switch the pairing way.
 */
public interface IConfigDeviceWebViewView extends IView {
    TuyaWebView getWebView();
}
