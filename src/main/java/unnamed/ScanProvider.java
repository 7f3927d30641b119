package unnamed;

import com.tuya.ble.activity.BLEDeviceConfigActivity;

/**
 * Routes of scanning for devices nearby: "ble" scans for and pairs BLE devices.
 */
public class ScanProvider extends ActionProvider {
    @Override
    public String getName() {
        return "ScanProvider";
    }

    @Override
    protected void registerRoutes() {
        addRoute("ble", BLEDeviceConfigActivity.class);
    }
}
