/*
 * Holds what BLE config flows share: a SafeHandler for posting results, a 30-second timeout
 * constant and the list of found devices. Subclasses provide the scanning and linking steps.
 * Results reach the handler through sendResult, which wraps each value in a Result.
 */
package unnamed;

import android.os.Message;

import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

import java.util.ArrayList;
import java.util.List;

public abstract class BleConfigPresenterBase {

    protected SafeHandler handler;
    /**
     * Thirty thousand milliseconds. It is static and not final, so one change affects every
     * subclass.
     */
    protected static int TIMEOUT_MS = 1000 * 30;

    protected List<BLEConfigDevBean> devices = new ArrayList<>();

    public abstract void startConfig();

    public abstract void onDeviceLinked(BLELinkBean bean);

    public abstract void onScanUpdate(List<BLELinkBean> devices);

    public abstract void setScanning(boolean scanning);

    public abstract boolean isConfiguring();

    public BleConfigPresenterBase(SafeHandler handler) {
        this.handler = handler;
    }

    /**
     * Does nothing when no handler was given. Otherwise the receiver gets msg as what and the
     * value wrapped in a Result as obj.
     */
    public void sendResult(int msg, Object result) {
        if (handler != null) {
            Message message = handler.obtainMessage(msg);
            message.obj = new Result(result);
            handler.sendMessage(message);
        }

    }

    /**
     * Returns the list itself, so callers see later changes and can modify it.
     */
    public List<BLEConfigDevBean> getDevices() {
        return devices;
    }
}
