/*
 * Loads the device list through a request helper and keeps two lists side by side: a mixed list of
 * gateway-derived DeviceBean entries followed by group beans, and the gateway wrappers those
 * entries came from. loadDevices fills both lists asynchronously and then signals the handler.
 * After that signal, getDevices and getGatewayOf read the same lists, which the next load with a
 * non-null result clears and refills.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.GroupRespBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.utils.RespMapper;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.device.bean.DeviceListRespBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListModel2 extends BaseModel {

    /**
     * Guards against overlapping requests; it is set before the query starts and cleared in both
     * callbacks.
     */
    private boolean loading = false;
    private BusinessRequestHelper deviceModel;

    /**
     * Holds DeviceBean and GroupRespBean objects together, so readers must check each element's
     * type.
     */
    private List<Object> devices;
    private List<GwWrapperBean> gateways;

    public DeviceListModel2(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        deviceModel = new BusinessRequestHelper();
        devices = new ArrayList<>();
        gateways = new ArrayList<>();
    }

    public void loadDevices() {

        // A call made while a query is still in flight is dropped without sending any message.
        if (loading)
            return;

        loading = true;
        deviceModel.queryDeviceList(new Business.ResultListener<DeviceListRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceListRespBean result, String apiName) {
                mHandler.sendMessage(MessageFactory.createBusinessErrorMessage(111, bizResponse));
                loading = false;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceListRespBean result, String apiName) {

                if (result != null) {
                    // The lists are cleared only when a result arrives; a null result leaves the
                    // previous contents in place and still sends 222 below.
                    devices.clear();
                    gateways.clear();
                    ArrayList<GwDevResp> gatewayBeen = result.getGateways();
                    if (gatewayBeen != null && !gatewayBeen.isEmpty()) {
                        for (GwDevResp bean : gatewayBeen) {
                            GwWrapperBean gwWrapperBean = GwDeviceCache.getInstance().addGateway(bean);
                            DeviceBean deviceBean = RespMapper.deviceBeanWrap(gwWrapperBean);
                            // Each gateway adds one entry to both lists, so gateway entries come
                            // first in devices, in response order, ahead of any groups.
                            devices.add(deviceBean);
                            gateways.add(gwWrapperBean);
                        }
                    }
                    List<GroupRespBean> multicontrolGroups = result.getGroups();
                    if (multicontrolGroups != null) {
                        devices.addAll(multicontrolGroups);
                    }
                }
                mHandler.sendEmptyMessage(222);

                loading = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        deviceModel.onDestroy();
    }

    public List<Object> getDevices() {
        // Returns the live list, so callers see it change on the next load with a non-null result.
        return devices;
    }

    public GwWrapperBean getGatewayOf(DeviceBean deviceBean) {

        GwWrapperBean result = null;
        for (GwWrapperBean bean : gateways) {
            // Matches when the device's id equals a gateway id. Returns null when nothing matches,
            // including before the first load with a non-null result.
            if (bean.getGwId().equals(deviceBean.getDevId())) {
                result = bean;
                break;
            }
        }
        return result;
    }
}
