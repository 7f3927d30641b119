package unnamed;

import android.content.Context;

/**
 * Firmware check of a device older than bv 3.0: the same check, on the older upgrade endpoints that
 * the firmware model picks for such a gateway.
 */
public class LegacyFirmwareUpgrade extends NewFirmwareUpgrade {

    public LegacyFirmwareUpgrade(Context context, String devId) {
        super(context, devId);
    }
}
