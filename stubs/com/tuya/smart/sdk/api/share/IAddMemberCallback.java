// Stand-in for the cloud SDK's add-member callback (the real SDK is not served): hands on the new share relation id.
package com.tuya.smart.sdk.api.share;

public interface IAddMemberCallback {
    void onSuccess(Long relationId);

    void onError(String code, String error);
}
