/*
 * Answers device-group questions from the SDK's cached device list: whether any member of a group
 * is online, which member device should represent the group, and whether a single device can be
 * operated. Each lookup goes through TuyaUser.getDeviceInstance().getDev by device id.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.StencilApp;

import java.util.List;

public class DeviceGroupUtils {

    public static boolean isGroupOnline(GroupBean groupBean) {
        boolean online = false;
        List<String> gwIds = groupBean.getDevIds();
        // A null or empty member list counts as offline; otherwise the first online member found
        // ends the loop.
        if (gwIds != null && gwIds.size() > 0) {
            for (String gwId : gwIds) {
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(gwId);
                if (deviceBean != null && deviceBean.getIsOnline()) {
                    online = true;
                    break;
                }
            }
        }
        return online;
    }

    /**
     * Returns the first online member; when none is online it returns the first listed id's cached
     * device, which may itself be offline or null, and null for a null or empty list.
     */
    public static DeviceBean chooseOnlineDevice(GroupBean groupBean) {
        List<String> gwIds = groupBean.getDevIds();
        DeviceBean onlineDevice = null;
        if (gwIds != null && !gwIds.isEmpty()) {
            for (String gwId : gwIds) {
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(gwId);
                if (deviceBean != null && deviceBean.getIsOnline()) {
                    onlineDevice = deviceBean;
                    break;
                }
            }
            if (onlineDevice == null) {
                onlineDevice = TuyaUser.getDeviceInstance().getDev(gwIds.get(0));
            }
        }
        return onlineDevice;
    }

    public static boolean isDeviceAvailable(DeviceBean deviceBean) {
        boolean status;
        // A device absent from the cache counts as available; deviceBean itself must not be null.
        DeviceBean cachedDevice = TuyaUser.getDeviceInstance().getDev(deviceBean.getDevId());
        if (cachedDevice == null) {
            status = true;
        } else {
            // Ability 5 asks the operator whether the device is upgradable; any other ability uses
            // the online flag of the bean passed in, not the cached copy.
            if (deviceBean.getAbility() == 5) {
                FirmwareUpgradeHelper deviceOperator = StencilApp.context.getDeviceOperator(deviceBean.getDevId(), 5, "");
                status = deviceOperator.isUpgradable();
            } else {
                status = deviceBean.getIsOnline();
            }
        }
        return status;
    }
}
