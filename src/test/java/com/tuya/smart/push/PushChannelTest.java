/*
 * Checks, under a zh-rCN configuration, that push binding after login registers the device with
 * the cloud and that logout clears the alias. Before each test the push route is registered and
 * initPush is called, so push is started before binding.
 */
package com.tuya.smart.push;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import testsupport.AppTestBase;
import unnamed.AppActionBusiness;
import unnamed.LogoutHelper;
import unnamed.PushActionProvider;
import unnamed.Router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Umeng in China. */
@Config(qualifiers = "zh-rCN")
public class PushChannelTest extends AppTestBase {

    @Before
    public void startPush() {
        Router.getInstance().registerProvider(new PushActionProvider());
        new AppActionBusiness().initPush();
    }

    @Test
    public void loginBindsTheAliasAndLogoutRemovesIt() {
        loginAs("u1");
        new AppActionBusiness().afterLoginBind();
        idle();

        PushAgent agent = PushAgent.getInstance(StencilApp.context);
        // The first push device record must name umeng as provider and carry the agent's
        // registration id as dmToken. Its pushToken must be the alias stored under TUYA_SMART, and
        // isEnglish must be 1 even in this Chinese locale.
        JSONObject device = TuyaCloud.getInstance().list("pushDevices").getJSONObject(0);
        assertEquals("umeng", device.getString("pushProvider"));
        assertEquals(agent.getRegistrationId(), device.getString("dmToken"));
        assertEquals(device.getString("pushToken"), alias(agent));
        assertEquals(1, device.getIntValue("isEnglish"));

        LogoutHelper.logoutUser(StencilApp.context);
        assertNull(alias(agent));
    }

    /** The alias the Umeng stand-in holds for the app's alias type. */
    @SuppressWarnings("unchecked")
    private static String alias(PushAgent agent) {
        try {
            // aliases is private, so it is read by reflection, and a missing field turns into an
            // AssertionError that fails the test.
            Field aliases = PushAgent.class.getDeclaredField("aliases");
            aliases.setAccessible(true);
            return ((Map<String, String>) aliases.get(agent)).get("TUYA_SMART");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
