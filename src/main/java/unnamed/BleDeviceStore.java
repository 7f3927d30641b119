package unnamed;

/**
 * Marks of the BLE devices this phone paired, kept in the global preferences.
 */
public class BleDeviceStore {

    public static void put(String devId, boolean paired) {
        GlobalPreferences.putBoolean("ble_paired_" + devId, paired);
    }
}
