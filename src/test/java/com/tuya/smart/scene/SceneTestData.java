package com.tuya.smart.scene;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;

/**
 * The scene tests' devices of user u1: the lamp sw1 (online), the fan sw2 (offline), the heater
 * sw3 (online, without the dp 9 a scene may set) and the hub gw1 whose sub-device "Door" is dp 1.
 */
final class SceneTestData {
    private static final String SWITCH = "[{\"id\":\"1\",\"code\":\"switch_1\",\"name\":\"Switch\",\"mode\":\"rw\",\"type\":\"obj\",\"property\":{\"type\":\"bool\"}}]";
    private static final String DOOR = "[{\"id\":\"1\",\"code\":\"subdevice1\",\"name\":\"Door\",\"mode\":\"ro\",\"type\":\"obj\",\"property\":{\"type\":\"bool\"}}]";

    private SceneTestData() {
    }

    static void addDevices() {
        JSONArray devices = TuyaCloud.getInstance().list("devices");
        devices.add(device("sw1", "Lamp", true, SWITCH, ""));
        devices.add(device("sw2", "Fan", false, SWITCH, ""));
        devices.add(device("sw3", "Heater", true, SWITCH, ""));
        devices.add(device("gw1", "Hub", true, DOOR, ",\"properties\":{\"sub-devices\":\"{\\\"1\\\":\\\"Door\\\"}\"}"));
        TuyaSmartDevice.getInstance().queryGwList();
    }

    private static Object device(String id, String name, boolean online, String schema, String extra) {
        return JSON.parseObject("{\"devId\":\"" + id + "\",\"name\":\"" + name + "\",\"ownerId\":\"u1\",\"online\":" + online
                + ",\"productId\":\"p1\",\"dps\":{\"1\":false},\"schema\":" + schema + extra + "}");
    }
}
