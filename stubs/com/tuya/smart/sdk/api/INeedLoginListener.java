// Stand-in for the cloud SDK's INeedLoginListener: told when a call needing a session finds none (the real SDK is not served).
package com.tuya.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
