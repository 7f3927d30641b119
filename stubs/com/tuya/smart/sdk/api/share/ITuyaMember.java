// Stand-in for the cloud SDK's share member API (the real SDK is not served).
package com.tuya.smart.sdk.api.share;

public interface ITuyaMember {
    void addMember(String countryCode, String account, String name, String content, IAddMemberCallback callback);

    void onDestroy();
}
