/*
 * Starts and stops the shared BLEPresenter scan with itself as the listener, and keeps one list
 * that each onDeviceFound rebuilds. The screen reads that same list object through getDevices and
 * may remove entries, until the next report replaces them.
 */
package unnamed;

import android.content.Context;

import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.model.IBLEModel;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pairing screen's scan list: the devices found that wait to be bound (1015 when it changes,
 * 909 when the scan ends).
 */
public class BleConfigModel extends BaseModel implements IBLEModel, BLEPresenter.OnBLEScanListener {
    private final List<BLEConfigDevBean> list = new ArrayList<>();

    public BleConfigModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void setScanning(boolean scanning) {
        BLEPresenter presenter = BLEPresenter.getInstance(mContext);
        if (scanning) {
            // The listener is set before the scan starts, so the first reports reach this model.
            presenter.setScanListener(this);
            presenter.startScan(true);
        } else {
            presenter.clearScanListener(this);
            presenter.stopScan();
        }
    }

    @Override
    public List<BLEConfigDevBean> getDevices() {
        return list;
    }

    @Override
    public void removeDevice(BLEConfigDevBean bean) {
        list.remove(bean);
    }

    @Override
    public void onDeviceFound(List<BLEConfigDevBean> devices) {
        // Each report is treated as the full set: the list is cleared and refilled with only the
        // devices whose bind status is waiting to bind.
        list.clear();
        for (BLEConfigDevBean bean : devices) {
            if (bean.getBindStatus() == BLEConfigDevBean.BIND_STATUS_WAIT_BIND) {
                list.add(bean);
            }
        }
        mHandler.sendEmptyMessage(1015);
    }

    @Override
    public void onScanFinished() {
        // A finished scan and a failed one (below) send the same code.
        mHandler.sendEmptyMessage(909);
    }

    @Override
    public void onScanFailed() {
        mHandler.sendEmptyMessage(909);
    }

    @Override
    public void onDestroy() {
        // Stops the scan and detaches the listener, so no report reaches this model after destroy.
        setScanning(false);
    }
}
