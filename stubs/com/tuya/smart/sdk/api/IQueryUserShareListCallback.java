// Stand-in for the cloud SDK's share list callback (the real SDK is not served).
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.List;

public interface IQueryUserShareListCallback {
    void onError(String code, String error);

    void onSuccess(List<PersonBean> mBeans);
}
