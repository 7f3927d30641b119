// Stand-in for the cloud SDK's CommonBusiness: sends app log records to the cloud (the real SDK is not served).
package com.tuya.smart.android.common.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

public class CommonBusiness extends Business {

    /** Sends a log record (text or JSON) to the cloud's app log. */
    public void updateLog(String log, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.app.log.upload", "1.0");
        params.putPostData("log", log);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Sends a statistics record (ping and download times) to the cloud's statistics log. */
    public void updateLog1(String log, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.app.stat.upload", "1.0");
        params.putPostData("log", log);
        asyncRequest(params, Boolean.class, listener);
    }
}
