// Stand-in for the cloud SDK's share member API (the real SDK is not served): adds a user to share
// with, through the cloud stand-in.
package com.tuya.smart.sdk;

import android.content.Context;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.share.IAddMemberCallback;
import com.tuya.smart.sdk.api.share.ITuyaMember;

public class TuyaMember implements ITuyaMember {
    private final Business business = new Business();

    public TuyaMember(Context context) {
    }

    /**
     * Opens a share relation with the user whose account (phone number, user name or email) is
     * given; name is what the member is called, content the message for them.
     */
    @Override
    public void addMember(String countryCode, String account, String name, String content, final IAddMemberCallback callback) {
        ApiParams params = new ApiParams("tuya.m.share.member.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("name", name);
        params.putPostData("content", content);
        business.asyncRequest(params, Long.class, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
