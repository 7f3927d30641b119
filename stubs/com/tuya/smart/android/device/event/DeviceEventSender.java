// Stand-in for the cloud SDK's device event sender (the real SDK is not served): posts the device
// events on the SDK's event bus and tells the device and group handles that listen to a device.
package com.tuya.smart.android.device.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class DeviceEventSender {

    /** A device reported dps (already in the cache); fromCloud tells the cloud from the LAN. */
    public static void dpUpdate(String gwId, String devId, String dps, boolean fromCloud) {
        TuyaSmartSdk.getEventBus().post(new DpUpdateEventModel(devId, dps));
        TuyaSmartDevice.getInstance().dispatchDpUpdate(devId, dps);
    }

    /** A device's name or other info changed. */
    public static void devInfoUpdate(String gwId, String devId) {
        TuyaSmartDevice.getInstance().dispatchDevInfoUpdate(devId);
        TuyaSmartSdk.getEventBus().post(new DeviceListChangeEventModel());
    }

    /** A device's state changed in the cache. */
    public static void devUpdate(String gwId, String devId) {
        TuyaSmartDevice.getInstance().dispatchStatus(gwId);
        TuyaSmartSdk.getEventBus().post(new DeviceListChangeEventModel());
    }

    public static void gwRelationUpdate(boolean ok) {
        TuyaSmartSdk.getEventBus().post(new GwRelationUpdateEventModel(ok));
    }

    /** A gateway went on- or offline, in the cloud or on the LAN. */
    public static void gwUpdate(String gwId, Boolean isShare, int mode) {
        TuyaSmartDevice.getInstance().dispatchStatus(gwId);
        TuyaSmartSdk.getEventBus().post(new GwUpdateEventModel(gwId, isShare, mode));
    }

    /** An unbound gateway answered on the LAN. */
    public static void deviceFind(HgwBean gw) {
        TuyaSmartSdk.getEventBus().post(new DeviceFindEventModel(gw));
    }

    /** A gateway refused a LAN frame; nothing in the app waits for LAN acknowledgements, so it is logged. */
    public static void actionError(FrameTypeEnum frameType, String gwId, String devId, String data) {
        L.d("DeviceEventSender", "LAN " + frameType + " refused by " + gwId + "/" + devId + ": " + data);
    }

    /** A gateway acknowledged a LAN frame; logged, like actionError. */
    public static void actionSuccess(FrameTypeEnum frameType, String gwId, String devId) {
        L.d("DeviceEventSender", "LAN " + frameType + " acknowledged by " + gwId);
    }

    public static void mqttArrived(String topic, MqttMessage message) {
        TuyaSmartSdk.getEventBus().post(new MqttArrivedEventModel(topic, message));
    }

    /** A firmware upgrade finished or failed; the device's info (its version) changed. */
    public static void romUpdate(String gwId, String devId, int status, int type) {
        devInfoUpdate(gwId, devId);
    }

    public static void romUpdateProgress(RomUpdateProgressEventModel model) {
        TuyaSmartSdk.getEventBus().post(model);
    }

    /** A device timer changed in the cloud; the SDK caches no timers, so there is nothing to refresh. */
    public static void timerChange() {
    }
}
