package com.tuya.smart.login;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.elderix.smart.wxapi.WXEntryActivity;
import com.syteno.activity.SocialActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialLoginTest extends AppTestBase {

    @Test
    public void weChatLoginThroughItsCallbackReachesHome() {
        Intent start = new Intent().putExtra("platform_key", "social_wechat").putExtra("wx_app_id", "wx-app");
        ActivityController<SocialActivity> social = Robolectric.buildActivity(SocialActivity.class, start).setup();
        // WeChat answers by opening the app's callback page
        Intent callback = shadowOf(social.get().getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
        idle();

        assertTrue(TuyaUser.getUserInstance().isLogin());
        JSONObject user = TuyaCloud.getInstance().currentUser();
        assertEquals("wechat-user", user.getString("wxId"));
        assertEquals(Activity.RESULT_OK, shadowOf(social.get()).getResultCode());
        assertEquals(WhiteHomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
