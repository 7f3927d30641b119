package com.tuya.smart.push;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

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
        JSONObject device = TuyaCloud.getInstance().list("pushDevices").getJSONObject(0);
        assertEquals("umeng", device.getString("pushProvider"));
        assertEquals(agent.getRegistrationId(), device.getString("dmToken"));
        assertEquals(device.getString("pushToken"), agent.getAlias("TUYA_SMART"));
        assertEquals(1, device.getIntValue("isEnglish"));

        LogoutHelper.logoutUser(StencilApp.context);
        assertNull(agent.getAlias("TUYA_SMART"));
    }
}
