// Stand-in for the cloud SDK's MVP model interface (the real SDK is not served).
package com.tuya.smart.android.mvp.model;

public interface IModel {
    void onDestroy();
}
