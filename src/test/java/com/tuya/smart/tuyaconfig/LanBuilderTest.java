/*
 * Runs an EZ configuration through the builder with no screen involved. Once the network name and
 * password are set, a listener records the gateway ids found and the activation outcomes. After
 * five seconds of looper time, the test expects exactly one device to be found and activated by
 * name.
 */
package com.tuya.smart.tuyaconfig;

import android.os.Looper;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LanBuilderTest extends AppTestBase {

    @Test
    public void anEzRunFindsAndBindsADeviceStandIn() {
        loginAs("u1");
        // The lists collect every callback, so duplicate or unexpected calls show up in the string
        // comparisons.
        final List<String> found = new ArrayList<>();
        final List<String> active = new ArrayList<>();
        IConfig config = new EZConfigBuilder(RuntimeEnvironment.getApplication())
                .setSsid("HomeWiFi")
                .setPasswd("secret123")
                .setConnectListener(new IConnectListener() {
                    @Override
                    public void onConfigStart() {
                    }

                    @Override
                    public void onConfigEnd() {
                    }

                    @Override
                    public void onDeviceFind(String gwId) {
                        found.add(gwId);
                    }

                    @Override
                    public void onActiveSuccess(GwDevResp gwDevResp) {
                        active.add(gwDevResp.getName());
                    }

                    @Override
                    public void onActiveError(String errorCode, String errorMsg) {
                        // Errors go into the same list as the names, so an activation error fails
                        // the second check with its error code visible.
                        active.add(errorCode);
                    }
                }).build();
        config.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Comparing toString checks the count and the order of the ids found.
        assertEquals("[sock1]", found.toString());
        assertEquals("[Desk socket]", active.toString());
        // onDestroy ends the configuration run after the checks.
        config.onDestroy();
    }
}
