// Stand-in for the cloud SDK's share member list callback (the real SDK is not served).
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

public interface IQueryGroupShareUserListCallback {
    void onError(String code, String error);

    void onSuccess(List<DevShareUserBean> shareUserBeans);
}
