/*
 * Checks what application start leaves in static state: the StencilApp singleton and its package
 * and process names, the AppInitializer app id and environment, the SDK's application, the seeded
 * current user, and the CrashHandler as the installed uncaught-exception handler.
 */
package com.syteno.stencil.app;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestBase;
import unnamed.AppInitializer;
import unnamed.CrashHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StencilAppTest extends AppTestBase {

    @Test
    public void startCreatesTheAppAndInitialisesTheSdkOnTheSeededCloud() {
        StencilApp app = (StencilApp) RuntimeEnvironment.getApplication();
        assertSame(app, StencilApp.context);
        assertSame(app, StencilApp.getInstance());
        assertEquals("com.elderix.smart", StencilApp.PACKAGE_NAME);
        assertEquals(StencilApp.PACKAGE_NAME, StencilApp.PROCESS_NAME);
        assertEquals("elderix-smart", AppInitializer.appId);
        assertEquals(StencilApp.EnvConfig.ONLINE, AppInitializer.getEnvConfig());
        assertSame(app, TuyaSdk.getApplication());
        assertEquals("Ann", TuyaCloud.getInstance().currentUser().getString("nickName"));
        // The cast fails unless the default handler is the base class's CrashGuard. Its installed
        // field must hold the CrashHandler singleton.
        assertSame(CrashHandler.getInstance(), ((AppTestBase.CrashGuard) Thread.getDefaultUncaughtExceptionHandler()).installed);
    }
}
