/*
 * Process-wide in-memory cache of gateways and their sub-devices, keyed first by gateway id and
 * then by device id. addGateway builds a wrapper from a server response and stores it, replacing
 * any earlier entry with the same gateway id. The lookups return null when the gateway or the
 * device is absent.
 */
package unnamed;

import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.utils.RespMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GwDeviceCache {
    public Map<String, GwWrapperBean> gwMap;
    private static GwDeviceCache instance;

    public static synchronized GwDeviceCache getInstance() {
        if (instance == null) instance = new GwDeviceCache();
        return instance;
    }

    private GwDeviceCache() {
        // A concurrent map lets lookups run without a lock while writes go through the
        // synchronized addGateway; 5 is only the initial capacity.
        gwMap = new ConcurrentHashMap<>(5);

    }

    public GwWrapperBean getGwBean(String skey) {
        if (gwMap == null) return null;
        return gwMap.get(skey);
    }

    public synchronized GwWrapperBean addGateway(GwDevResp gwDevResp) {
        GwWrapperBean gwWrapperBean = new GwWrapperBean();
        gwWrapperBean.setGwBean(RespMapper.gw(gwDevResp));
        Map<String, DevWrapperBean> devMap = new HashMap<>();
        List<DevResp> subDevResps = gwDevResp.getDevices();
        // A gateway with no devices still gets an empty device map, so getDevBean sees a non-null
        // map; when device ids repeat, the last response wins.
        if (subDevResps != null && !subDevResps.isEmpty()) {
            for (DevResp devResp : subDevResps) {
                devMap.put(devResp.getDevId(), RespMapper.devWrap(devResp));
            }
        }
        gwWrapperBean.setDevMap(devMap);
        String cacheId = gwDevResp.getGwId();
        gwMap.put(cacheId, gwWrapperBean);
        return gwWrapperBean;
    }

    public DevWrapperBean getDevBean(String gwId, String devId) {
        if (gwMap == null) return null;
        GwWrapperBean wrapperBean = gwMap.get(gwId);
        if (wrapperBean != null && (wrapperBean.getDevMap() != null)) {
            return wrapperBean.getDevMap().get(devId);
        }
        return null;
    }
}
