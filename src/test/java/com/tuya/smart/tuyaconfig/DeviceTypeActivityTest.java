package com.tuya.smart.tuyaconfig;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.ble.activity.BLEDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTypeActivityTest extends AppTestBase {

    @Test
    public void categoriesComeFromTheCloudAndATapOpensTheirPairingPage() throws Exception {
        loginAs("u1");
        DeviceTypeActivity activity = PairingTestSupport.addDeviceFromHome();
        ListView list = (ListView) activity.findViewById(R.id.rv_device_type);
        shadowOf(list).populateItems();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Socket", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_type)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceEzConfigActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(list).performItemClick(1);
        assertEquals(GPRSTipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBluetoothCategoryShowsItsTipsThenScans() throws Exception {
        loginAs("u1");
        DeviceTypeActivity activity = PairingTestSupport.addDeviceFromHome();
        ListView list = (ListView) activity.findViewById(R.id.rv_device_type);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(2);
        EzTipActivity tips = PairingTestSupport.follow(activity);
        assertEquals("Switch the lamp on and keep the phone near it", ((TextView) tips.findViewById(R.id.tv_config_tip)).getText().toString());
        assertEquals(null, tips.findViewById(R.id.et_wifi_pass));
        tips.findViewById(R.id.bt_confirm).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(tips).getNextStartedActivityForResult();
        assertEquals(BLEDeviceConfigActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(912, scan.requestCode);
    }
}
