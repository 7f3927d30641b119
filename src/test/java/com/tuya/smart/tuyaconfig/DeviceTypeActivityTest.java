package com.tuya.smart.tuyaconfig;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTestBase;
import unnamed.Router;
import unnamed.TuyaConfigRouteProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTypeActivityTest extends AppTestBase {

    @Test
    public void categoriesComeFromTheCloudAndATapOpensTheirPairingPage() {
        loginAs("u1");
        Router.getInstance().registerProvider(new TuyaConfigRouteProvider());
        ActivityController<DeviceTypeActivity> controller = Robolectric.buildActivity(DeviceTypeActivity.class).setup();
        idle();
        DeviceTypeActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.rv_device_type);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Socket", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_type)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceEzConfigActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(list).performItemClick(1);
        assertEquals(GPRSTipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
