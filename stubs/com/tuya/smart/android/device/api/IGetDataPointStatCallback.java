// Stand-in for the cloud SDK's data-point statistics callback (the real SDK is not served).
package com.tuya.smart.android.device.api;

import com.tuya.smart.android.device.bean.DataPointStatBean;

public interface IGetDataPointStatCallback {
    void onSuccess(DataPointStatBean bean);

    void onError(String code, String error);
}
