package unnamed;

import android.content.Context;

import com.tuya.ble.BLEPresenter;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

/**
 * A BLE device: its dps go over its BLE link; removing it also drops the link. The rest goes
 * through the cloud as for any device.
 */
public class BleTuyaDevice extends TuyaDevice {
    private final Context context;
    private final String uuid;

    public BleTuyaDevice(Context context, String devId, String uuid) {
        super(devId);
        this.context = context;
        this.uuid = uuid;
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        if (!BLEPresenter.getInstance(context).publishDps(getDevId(), dps, uuid, callback)) {
            callback.onError("11001", "device offline");
        }
    }

    @Override
    public void removeDevice(IControlCallback callback) {
        BLEPresenter.getInstance(context).removeDevice(getDevId());
        super.removeDevice(callback);
    }
}
