package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Firmware check of a device older than bv 3.0: the older upgrade endpoints, whose answer is the
 * device's info itself.
 */
public class LegacyFirmwareUpgrade extends NewFirmwareUpgrade {

    public LegacyFirmwareUpgrade(Context context, String devId) {
        super(context, devId);
    }

    @Override
    protected String infoApi() {
        return "tuya.m.device.upgrade.info";
    }

    @Override
    protected String upgradeApi() {
        return "tuya.m.device.upgrade.start";
    }

    @Override
    protected JSONObject devInfo(JSONObject result) {
        return result;
    }
}
