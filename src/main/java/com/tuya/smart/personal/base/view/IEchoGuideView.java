/*
 * View contract for a guide screen listing device types supported by two voice assistants, each
 * with its own list, count and empty-state calls.
 */
package com.tuya.smart.personal.base.view;

import com.tuya.smart.android.mvp.view.IView;

public interface IEchoGuideView extends IView {
    void updateGoogleDevList(String supportedDevTypes);
    void showSupportGoogleNumView(int num);
    void updateEchoDevList(String supportedDevTypes);
    void showSupportEchoNumView(int num);
    void showEchoEmptyView();
    void showEchoListView();
    void showGoogleEmptyView();
    void showGoogleListView();
}
