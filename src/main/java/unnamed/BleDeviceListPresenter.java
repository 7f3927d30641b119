/*
 * Loads the user's device list and prepares Bluetooth devices for connection. Every device gets a
 * listener and a cached TuyaDevice. Devices with a Bluetooth ability get an online flag from the
 * BLE layer and, when no working link exists, a link bean queued for a scan. The scan only starts
 * while bleOpen is true, which is set from outside through setBleOpen.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.StencilApp;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceListPresenter extends ShowMoreDevicePresenter {

    private boolean bleOpen = false;

    public BleDeviceListPresenter(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Builds a link bean from the gateway's local key and uuid under the given devId; returns null
     * when no gateway is known for that id.
     */
    private BLELinkBean onDeviceDpUpdate(String devId) {
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(devId);
        if (gwWrapperBean == null)
            return null;
        GwBean selectedGwBean = gwWrapperBean.getGwBean();
        BLELinkBean linkBean = new BLELinkBean();
        linkBean.setLoginKey(selectedGwBean.getLocalKey());
        linkBean.setUuid(selectedGwBean.getUuid());
        linkBean.setVirtualDevId(devId);
        return linkBean;
    }

    public void setBleOpen(boolean mIsBLEOpen) {
        this.bleOpen = mIsBLEOpen;
    }

    @Override
    protected void loadDevices(List<Object> data) {
        List<DeviceBean> deviceBeanList = TuyaUser.getDeviceInstance().getDevList();
        if (deviceBeanList != null) {
            List<BLELinkBean> bleLinkList = new ArrayList<>();
            for (DeviceBean device : deviceBeanList) {
                // 注册设备监听，同时缓存
                TuyaDevice tuyaDevice = new TuyaDevice(device.getDevId());
                tuyaDevice.registerDevListener(devListener);
                devices.add(tuyaDevice);
                // Only ability values 5 and 2 reach the Bluetooth handling; all other devices are
                // still added to devices here and to data below.
                if (device.getAbility() != 5 && device.getAbility() != 2)
                    continue;
                // The initial online state is whether the BLE layer already knows the device; the
                // paired check below may override it.
                device.setIsOnline(BLEPresenter.getInstance(StencilApp.context).isDeviceExist(device.getDevId()));
                BLELinkBean curLink = BleLinkManager.getInstance(mContext).getLinkBean(device.getDevId());
                // With no cached link bean, a new one is built and queued. With a cached bean but
                // no link presenter, the cached bean is queued. With a link present, online
                // follows isPaired and nothing is queued.
                if (curLink == null) {
                    curLink = onDeviceDpUpdate(device.getDevId());
                    bleLinkList.add(curLink);
                } else {
                    BLELinkPresenter bleLinkManagers = BLEPresenter.getInstance(StencilApp.context).getLinkPresenter(device.getDevId());
                    if (bleLinkManagers == null)
                        bleLinkList.add(curLink);
                    else
                        device.setIsOnline(bleLinkManagers.isPaired());
                }
            }

            if (!bleLinkList.isEmpty() && bleOpen) {
                Log.d("bletrace", "device list update found ble device...");
                BLEPresenter.getInstance(StencilApp.context).scanDevices(bleLinkList);
            }

            // Every device from getDevList lands in data, Bluetooth or not; a null list leaves
            // data untouched.
            data.addAll(new ArrayList<Object>(deviceBeanList));
        }
    }
}
