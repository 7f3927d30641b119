/*
 * One LE scan callback serves two modes: a user scan from setScanning lists every device found in
 * devices, and a target scan from onDeviceLinked or onScanUpdate waits for the given uuids. The
 * scanning flag gates the callback. startConfig clears both flags and stops the adapter's scan, so
 * results that arrive later are dropped.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.ble.BleGadgetStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE scanner: scans for the pairing screen (909 for each device found, 913 when the radio is
 * off, 1010 arms the scan timeout) and for the user's devices waiting for a link (910 when one is
 * found; the scan ends once all are). startConfig ends the scan.
 */
public class BleConfigPresenterImpl extends BleConfigPresenterBase {
    private final List<BLELinkBean> targets = new ArrayList<>();
    private boolean scanning;
    private boolean userScan;

    public BleConfigPresenterImpl(SafeHandler handler, Context context) {
        super(handler);
    }

    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (!scanning) {
                return;
            }
            BLEConfigDevBean bean = new BLEConfigDevBean(null, device.getAddress(), rssi, scanRecord);
            // Devices for which isTuyaDevice is false are skipped in both modes.
            if (!bean.isTuyaDevice()) {
                return;
            }
            // the name the device advertises
            bean.setDeviceName(bean.getScanDataBean().getLocalName());
            // A copy is iterated so matched targets can be removed inside the loop without a
            // ConcurrentModificationException; a target without a uuid never matches.
            for (BLELinkBean target : new ArrayList<>(targets)) {
                if (target.getUuid() != null && target.getUuid().equals(bean.getScanDataBean().getDevUuid())) {
                    target.setDevBean(bean);
                    target.setWaitForScan(false);
                    targets.remove(target);
                    handler.sendEmptyMessage(910);
                }
            }
            if (userScan) {
                // Removing first drops an equal earlier entry, so a device seen again is listed
                // once, at the end, with its new signal data.
                devices.remove(bean);
                devices.add(bean);
                handler.sendEmptyMessage(909);
            } else if (targets.isEmpty()) {
                // Outside a user scan, the scan ends once every target has been found; a scan
                // started with an empty target list ends at the first device that passes the check
                // above.
                startConfig();
            }
        }
    };

    private void scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter or a disabled radio, 913 is sent and the scan is not started.
        if (adapter == null || !adapter.isEnabled()) {
            handler.sendEmptyMessage(913);
            return;
        }
        scanning = true;
        adapter.startLeScan(callback);
        BleGadgetStandIn.scan(callback);
        handler.sendEmptyMessage(1010);
    }

    @Override
    public void startConfig() {
        scanning = false;
        userScan = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(callback);
        }
    }

    @Override
    public void onDeviceLinked(BLELinkBean bean) {
        targets.add(bean);
        scan();
    }

    @Override
    public void onScanUpdate(List<BLELinkBean> devices) {
        targets.addAll(devices);
        scan();
    }

    @Override
    public void setScanning(boolean clearCache) {
        // Without clearCache, devices from the previous scan stay listed.
        if (clearCache) {
            devices.clear();
        }
        userScan = true;
        scan();
    }

    @Override
    public boolean isConfiguring() {
        return scanning;
    }
}
