package com.tuya.smart.tuyaconfig;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.tuyaconfig.base.activity.DeviceBindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ApPairingTest extends AppTestBase {

    @Test
    public void apModeWaitsForTheHotspotStepThenBindsTheDevices() {
        loginAs("u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindActivity.class);
        intent.putExtra("config_ssid", "HomeWiFi");
        intent.putExtra("config_password", "secret123");
        intent.putExtra("config_mode", 0);
        DeviceBindActivity activity = Robolectric.buildActivity(DeviceBindActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sub_page).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, TuyaCloud.getInstance().find("devices", "devId", "sock1"));

        activity.findViewById(R.id.bt_sub_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("u1", TuyaCloud.getInstance().find("devices", "devId", "sock1").getString("ownerId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_finish).getVisibility());
    }
}
