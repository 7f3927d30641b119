package com.tuya.smart.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.SdkEnvProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writes two lines to the local log file, marks the active network as connected Wi-Fi and starts
 * the SDK. The test then waits until the log file is deleted, as the signal that the upload ended.
 * The cloud's appLogs list must hold two records: the first of type log, whose log field is a JSON
 * string carrying "tag: message" and logType info, and the second of type stat.
 */
public class LogUploadTest extends MessagingTestBase {

    /** The local log lines of one run are uploaded, a record a line, when the SDK starts again on Wi-Fi. */
    @Test
    public void theLocalLogIsUploadedLineByLineAtTheNextStartOnWifi() throws Exception {
        L.logInLocal("BindDevice", "onBindDevSuccess gw7");
        L.logInLocal("Net", "net_socket_ping 20ms");
        assertTrue(L.logFile(app()).exists());
        // Connected Wi-Fi is set before TuyaSdk.init, since the upload is expected only at a start
        // on Wi-Fi.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        TuyaSdk.init(app(), "appId", "secret", "ttid", "2.9", new SdkEnvProvider(app(), StencilApp.EnvConfig.ONLINE));
        // The file's removal is what ends the wait.
        waitFor(() -> !L.logFile(app()).exists());

        JSONArray logs = TuyaCloud.getInstance().list("appLogs");
        assertEquals(2, logs.size());
        assertEquals("log", logs.getJSONObject(0).getString("type"));
        JSONObject record = JSONObject.parseObject(logs.getJSONObject(0).getString("log"));
        assertEquals("BindDevice: onBindDevSuccess gw7", record.getString("log"));
        assertEquals("info", record.getString("logType"));
        assertEquals("stat", logs.getJSONObject(1).getString("type"));
    }
}
