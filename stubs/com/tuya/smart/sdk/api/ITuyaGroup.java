// Stand-in for the cloud SDK's group handle (the real SDK is not served).
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.hardware.model.IControlCallback;

public interface ITuyaGroup {
    void registerGroupListener(IGroupListener listener);

    /** Sends dps to every online device of the group; each answers with a dp update. */
    void publishDps(String dps, IControlCallback callback);

    void updateGroupName(String name, IControlCallback callback);

    void dismissGroup(IControlCallback callback);

    void onDestroy();
}
