/*
 * Fetches a device's condition data points from the scene service and wraps each one. It then
 * keeps only the conditions for data point 1 and for data points tied to the gateway's
 * sub-devices, storing them in the shared conditionBeans list. Both loadConditions and
 * saveCondition follow this path; saveCondition also pre-fills each wrapper's operator and value
 * from an existing condition's expressions. Completion is signalled with resultSuccess(2, null) or
 * resultError(1, ...), and the results are then read through getConditionList, getConditionById
 * and addCondition, which work on whatever the last load left in the list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionReqBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模型层实现类，负责加载、呈现各种场景数据，并将结果回调给Controller层
 */
public class ConditionListModel extends BaseModel implements IConditionListModel {

    /**
     * Issues the condition request; released in onDestroy.
     */
    protected SceneBusiness sceneBusiness;

    /**
     * Result of the most recent load. loadSubDevices clears it before the property request and
     * refills it only in the property success callback, so readers in between see an empty list.
     */
    protected List<ConditionBeanWrapper> conditionBeans;


    public ConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
        sceneBusiness = new SceneBusiness();
        conditionBeans = new ArrayList<>();
    }

    /**
     * 加载某个场景设备具体信息
     */
    @Override
    public void loadConditions(final String entityId) {
        // A device missing from the local cache triggers no request and no result or error message
        // at all.
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(entityId);
        if (deviceBean != null) {
            sceneBusiness.getConditionActions(entityId, new Business.ResultListener() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                    resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                    // The listener is raw, so the payload arrives as Object and is cast unchecked
                    // to the response list.
                    ArrayList<ConditionActionRespBean> taskActionRespBeen = (ArrayList<ConditionActionRespBean>) o;
                    List<ConditionBeanWrapper> actionBeanWapperls = toBeanWrappers(taskActionRespBeen);
                    try {
                        // An InterruptedException here is only printed; no error result reaches
                        // the controller.
                        loadSubDevices(actionBeanWapperls, entityId);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public ConditionBeanWrapper getConditionById(long id) {
        // Linear scan that returns the first wrapper with this id, or null when none matches or
        // the list is empty.
        ConditionBeanWrapper beanWrapper = null;
        if (conditionBeans != null) {
            for (ConditionBeanWrapper beanWrapper1 : conditionBeans) {
                if (id == beanWrapper1.getId()) {
                    beanWrapper = beanWrapper1;
                    break;
                }
            }
        }
        return beanWrapper;
    }

    @Override
    public List<ConditionBeanWrapper> getConditionList() {
        return conditionBeans;
    }

    @Override
    public boolean addCondition(ConditionBeanWrapper conditionBeanWrapper) {
        // Replaces each entry whose id matches and clears the chosen key and operator on every
        // other entry; it never appends. Example: ids [5, 7] with an incoming id 7 replace index
        // 1, clear id 5 and return true; an unknown id only clears all entries and returns false.
        int len = conditionBeans.size();
        boolean isBean = false;
        for (int i = 0; i < len; i++) {
            ConditionBeanWrapper beanWrapper = conditionBeans.get(i);
            if (conditionBeanWrapper.getId() == beanWrapper.getId()) {
                conditionBeans.set(i, conditionBeanWrapper);
                isBean = true;
            } else {
                //清除默认选择的状态
                beanWrapper.setChooseKey(null);
                beanWrapper.setChoosedOperator(null);
            }
        }
        return isBean;
    }

    /**
     * 加载设备条件，并按已有条件的表达式回填选择
     */
    @Override
    public void saveCondition(final String mDevId, final ConditionReqBean mTaskDataCache) {
        // Same flow as loadConditions, except the wrappers are pre-filled from the given
        // condition's expressions before sub-device filtering.
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(mDevId);
        if (deviceBean != null) {
            sceneBusiness.getConditionActions(mDevId, new Business.ResultListener() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                    resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                    ArrayList<ConditionActionRespBean> taskActionRespBeen = (ArrayList<ConditionActionRespBean>) o;
                    List<ConditionBeanWrapper> actionBeanWapperls = toBeanWrappersWithExpr(taskActionRespBeen, mTaskDataCache);
                    try {
                        loadSubDevices(actionBeanWapperls, mDevId);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * One wrapper per response bean, in response order; null input yields an empty list.
     */
    protected static List<ConditionBeanWrapper> toBeanWrappers(ArrayList<ConditionActionRespBean> actBeen) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<ConditionBeanWrapper>();
        if (null != actBeen) {
            for (ConditionActionRespBean bean : actBeen) {
                ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper(bean);
                actionBeanWrappers.add(beanWrapper);
            }
        }

        return actionBeanWrappers;
    }

    private static List<ConditionBeanWrapper> toBeanWrappersWithExpr(ArrayList<ConditionActionRespBean> actBeen, ConditionReqBean data) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<ConditionBeanWrapper>();
        if (null != actBeen) {
            for (ConditionActionRespBean bean : actBeen) {
                ConditionBeanWrapper wapper = new ConditionBeanWrapper(bean);
                //数据表达式
                for (List<Object> objects : data.getExpr()) {
                    String dpId = String.valueOf(objects.get(0)).replace("$dp", "");
                    if (TextUtils.equals(String.valueOf(bean.getId()), dpId)) {
                        wapper.setChoosedOperator(String.valueOf(objects.get(1)));
                        wapper.setChooseKey(objects.get(2));
                        break;
                    }
                }
                actionBeanWrappers.add(wapper);
            }
        }

        return actionBeanWrappers;
    }

    /**
     * Both callers pass the freshly built wrappers and the device id; the filtered result goes
     * into conditionBeans.
     */
    private synchronized void loadSubDevices(final List<ConditionBeanWrapper> sourceList, String devId) throws InterruptedException {
        TuyaDevice currentDev = new TuyaDevice(devId);
        //本次结果
        conditionBeans.clear();

        // Maps data point id to schema; used to find the id whose code is "subdevice" plus the
        // sub-device index.
        Map<String, SchemaBean> schemaMap = TuyaUser.getDeviceInstance().getSchema(devId);

        currentDev.getDeviceProperty(new IPropertyCallback() {
            @Override
            public void onSuccess(Object o) {
                Map resultMap = (Map) o;
                // 解析网关出来的子设备
                String subDevices = (String) resultMap.get("sub-devices");
                Map<String, String> subDevicesMap = JSON.parseObject(subDevices, Map.class);
                if (subDevicesMap == null) {
                    subDevicesMap = new HashMap<>();
                }
                // Adds data point 1 conditions up front, so they are listed even when the gateway
                // reports no sub-devices; contains depends on the wrapper's equals.
                for (ConditionBeanWrapper conditionBeanWrapper : sourceList) {
                    if (conditionBeanWrapper.dpId == 1 && !conditionBeans.contains(conditionBeanWrapper)) {
                        conditionBeans.add(conditionBeanWrapper);
                    }
                }
                //遍历网关下所有子设备
                for (String index : subDevicesMap.keySet()) {
                    // Example: index "2" gives code "subdevice2"; if schema key "105" has that
                    // code, the condition with dpId 105 takes the sub-device's name and is added.
                    // No schema match leaves dpId empty and adds nothing.
                    String dpCode = "subdevice" + index;
                    String dpId = "";
                    String name = subDevicesMap.get(index);

                    for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {

                        if (dpCode.equals(entry.getValue().getCode())) {
                            dpId = entry.getKey();
                            break;
                        }
                    }
                    // The data point 1 check repeats the first loop, and contains keeps it from
                    // adding duplicates. The loop stops at the first condition matching the
                    // sub-device's data point.
                    for (ConditionBeanWrapper conditionBeanWrapper : sourceList) {
                        //dp=1 的条件总是加入列表
                        if (conditionBeanWrapper.dpId == 1 && !conditionBeans.contains(conditionBeanWrapper)) {
                            conditionBeans.add(conditionBeanWrapper);
                        }
                        // Schema keys are parsed as numbers here, so a non-numeric key throws
                        // NumberFormatException.
                        if (!TextUtils.isEmpty(dpId) && conditionBeanWrapper.dpId == Long.parseLong(dpId)) {
                            conditionBeanWrapper.name = name;
                            if (!conditionBeans.contains(conditionBeanWrapper)) {
                                conditionBeans.add(conditionBeanWrapper);
                            }
                            break;
                        }
                    }
                }
                // No payload is sent; the controller reads the filtered list through
                // getConditionList.
                resultSuccess(2, null);
            }

            @Override
            public void onError(String code, String error) {
                // Property failure uses the same error code 1 as a failed condition request.
                resultError(1, code, error);
            }
        });

    }

    @Override
    public void onDestroy() {
        sceneBusiness.onDestroy();
    }
}
