// Stand-in for the cloud SDK's received share callback (the real SDK is not served).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

public interface IGetReceivedShareInfoCallback {
    void onError(String code, String error);

    void onSuccess(UserReceivedShareInfoBean userReceivedShareInfoBean);
}
