/*
 * Helpers for device data points. One picks the firmware upgrade info class by ability. The others
 * build a map from dp id to value out of the latest response a device's Bluetooth link holds,
 * filling each requested id with its value or an empty string.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.bean.BLEDpBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.syteno.stencil.app.StencilApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpUtils {

    public static FirmwareUpgradeHelper createDeviceInfo(String devId, Bundle data) {
        // The key is spelled "key_ablity"; a missing key reads as -1, so only 5 gives
        // BleDeviceInfo.
        return data.getInt("key_ablity", -1) == 5 ?
                new BleDeviceInfo(devId, data) : new NormalDeviceInfo(devId, data);
    }

    public static Map<String, Object> buildDpMap(String devId, Map<String, SchemaBean> schemaBeanMap, Map<String, Object> dpsList) {
        // Returns null without a link presenter, an empty map when the link has no dp response,
        // and otherwise one entry per key of dpsList; the values of dpsList are not read.
        BLELinkPresenter presenter = BleLinkManager.getInstance(StencilApp.context).getLinkPresenterByDevId(devId);
        Map<String, Object> map = null;
        if (presenter != null) {
            map = new HashMap<>();
            BLEDpResponseBean responseBean = presenter.getDpResponse();
            if (responseBean != null) {
                List<BLEDpBean> dpList = responseBean.getDpList();
                for (Map.Entry<String, Object> set : dpsList.entrySet()) {
                    String key = set.getKey();
                    fillDpValue(key, map, dpList, schemaBeanMap);
                }
            }
            Log.e("bletrace", "return bundle with data.");
        } else
            Log.e("bletrace", "return a  empty bundle.");
        return map;
    }


    private static void fillDpValue(String dpId, Map<String, Object> realDpMap, List<BLEDpBean> dpList, Map<String, SchemaBean> schemaBeanMap) {
        BLEDpBean desBean = null;
        for (BLEDpBean dpBean : dpList) {
            // Linear search that matches the numeric id, as text, against the key; the first match
            // wins. Example: dpsList keys "1" and "3" with only id 1 in dpList give {"1": its
            // value, "3": ""}.
            if (String.valueOf(dpBean.getId()).equals(dpId)) {
                desBean = dpBean;
                break;
            }
        }
        if (desBean != null) {
            Object value;
            // Type 4 values need the schema for that id to be turned into a value; other types
            // convert without it.
            if (desBean.getType() == 4) {
                value = desBean.getDpValueEnum(schemaBeanMap.get(String.valueOf(desBean.getId())));
            } else {
                value = desBean.getDpValueExceptEnum();
            }
            realDpMap.put(dpId, value);
        } else {
            realDpMap.put(dpId, "");
        }
    }
}
