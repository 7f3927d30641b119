/*
 * Wraps GwBusiness's callback-based cloud calls for gateway pairing and reports each outcome
 * through BaseModel's resultSuccess and resultError under a numeric code. EZConfigSender reads
 * these codes from the handler it passes in. Each request has its own codes, for example token
 * fetch 4 and 5, gateway list by token 9 and 8 plus 18 for devices that reported errors, and bind
 * 7 and 6. getDeviceInfo first checks a product-info cache stored as a JSON array in preferences
 * and calls the cloud only on a miss, appending what it fetches. getGwDevByGwId instead hands its
 * listener straight through.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.response.ConfigDevResp;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.bean.DeviceInfoBean;
import com.tuya.smart.android.device.bean.GWDevInfoWrapper;
import com.tuya.smart.android.device.bean.GwBindResultBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.Map;

public class GwBinder extends BaseModel implements IECBindModel {

    /**
     * One GwBusiness per binder; onDestroy shuts it down.
     */
    private GwBusiness gwBusiness = new GwBusiness();

    public GwBinder(Context context, SafeHandler handler) {
        super(context, handler);
    }


    @Override
    public void onDestroy() {
        gwBusiness.onDestroy();
    }

    @Override
    public void getDeviceInfo(final String productKey , final String gwId) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(productKey);
        // Preferences key whose value is a JSON array of every DeviceInfoBean fetched so far; this
        // code only adds entries and never removes any.
        final String productKeyDeviceInfoCacheName = "productkey_device_info_cache";
        String productKeyDeviceInfoCache = PreferencesUtil.getString(productKeyDeviceInfoCacheName);
        ArrayList<DeviceInfoBean> oldDeviceInfoBeans;
        if (!TextUtils.isEmpty(productKeyDeviceInfoCache)) {
            oldDeviceInfoBeans = (ArrayList<DeviceInfoBean>) JSONObject.parseArray(productKeyDeviceInfoCache, DeviceInfoBean.class);
        } else {
            oldDeviceInfoBeans = new ArrayList<>();
        }
        // A cache hit reports code 3 before this method returns; a miss reports later from the
        // network callback.
        final DeviceInfoBean tempInfo = findDeviceInfo(productKey, oldDeviceInfoBeans);
        if (tempInfo != null) {
            GWDevInfoWrapper gwDevInfoWrapper = new GWDevInfoWrapper();
            gwDevInfoWrapper.setGwId(gwId);
            gwDevInfoWrapper.setDeviceInfoBean(tempInfo);
            resultSuccess(3, gwDevInfoWrapper);
        } else {
            // The loaded list itself is captured, so the fetched bean is appended to the entries
            // already cached: a cache of [A] plus a fetched B is saved as [A, B].
            final ArrayList<DeviceInfoBean> temp = oldDeviceInfoBeans;
            gwBusiness.getDeviceInfo(arrayList, new Business.ResultListener<Map<String, DeviceInfoBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Map<String, DeviceInfoBean> bizResult, String apiName) {
                    resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Map<String, DeviceInfoBean> bizResult, String apiName) {
                    // The response map is keyed by product key; a missing entry is reported as
                    // failure code 2 with whatever error fields the response carries.
                    DeviceInfoBean deviceInfoBean = bizResult.get(productKey);
                    if (deviceInfoBean != null) {
                        temp.add(deviceInfoBean);
                        PreferencesUtil.set(productKeyDeviceInfoCacheName, JSONObject.toJSONString(temp));

                        GWDevInfoWrapper gwDevInfoWrapper = new GWDevInfoWrapper();
                        gwDevInfoWrapper.setGwId(gwId);
                        gwDevInfoWrapper.setDeviceInfoBean(deviceInfoBean);
                        resultSuccess(3, gwDevInfoWrapper);
                    } else {
                        resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            });
        }
    }


    private DeviceInfoBean findDeviceInfo(String productKey, ArrayList<DeviceInfoBean> deviceInfoBeans) {
        for (DeviceInfoBean infoBean : deviceInfoBeans) {
            // A null productKey throws here; a bean whose id is null never matches.
            if (productKey.equals(infoBean.getId())) {
                return infoBean;
            }
        }
        return null;
    }

    @Override
    public void queryGwDevById(ArrayList<String> mGwIds, String token) {
        L.d("ggg", "queryGwDevById");
        gwBusiness.viewGWInformation(mGwIds,token,new Business.ResultListener<ArrayList<GwDevResp>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                resultError(0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                for (GwDevResp gwDevResp : bizResult) {
                    // Each entry is stamped with the response's t value as its cache update time.
                    gwDevResp.setUpdateCacheTime(bizResponse.getT());
                }
                resultSuccess(1, bizResult);
            }
        });
    }

    @Override
    public void getGwActiveToken() {
        gwBusiness.getGWConfigToken(new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ActiveTokenBean bizResult, String apiName) {
                resultError(5, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ActiveTokenBean bizResult, String apiName) {
                resultSuccess(4, bizResult);
            }
        });
    }

    @Override
    public void bindGWByGwIds(final ArrayList<String> gwIds, String token) {
        gwBusiness.bindGWByGwIds(gwIds, token, new Business.ResultListener<ArrayList<GwBindResultBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwBindResultBean> bizResult, String apiName) {
                resultError(6, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwBindResultBean> bizResult, String apiName) {
                // A null result is treated as no failures.
                if (bizResult == null) {
                    bizResult = new ArrayList<>();
                }

                // ids that are not in the returned list count as bound
                ArrayList<String> successGwIds = new ArrayList<>();
                // Example: ids [a, b, c] with a returned list naming only b give [a, c]; a null or
                // empty result makes every id a success, and duplicate ids stay duplicated.
                for (String gwId : gwIds) {
                    boolean flag = true;
                    for (GwBindResultBean gwBindResultBean : bizResult) {
                        if (gwBindResultBean.getGwId().equals(gwId)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        successGwIds.add(gwId);
                    }
                }

                resultSuccess(7, successGwIds);
            }
        });
    }

    @Override
    public void getGWListByToken(String token) {
        gwBusiness.getDevsByToken2(token, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConfigDevResp bizResult, String apiName) {
                resultError(8, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigDevResp bizResult, String apiName) {
                ArrayList<GwDevResp> gwDevRespList;
                // A null successDevices list still produces code 9 with an empty list, which
                // EZConfigSender treats as a reason to poll again.
                if (bizResult.getSuccessDevices() == null) {
                    gwDevRespList=new ArrayList<>();
                } else {
                    gwDevRespList = bizResult.getSuccessDevices();
                }

                for (GwDevResp gwDevResp : gwDevRespList) {
                    // Copies id into gwId, the field EZConfigSender reads when it activates a
                    // gateway.
                    gwDevResp.setGwId(gwDevResp.getId());
                    gwDevResp.setUpdateCacheTime(bizResponse.getT());
                }
                // Successes are posted first, so for one response code 9 is queued before code 18.
                resultSuccess(9, gwDevRespList);
                ArrayList<ConfigErrorRespBean> errorDevList = bizResult.getErrorDevices();
                if (errorDevList != null && errorDevList.size() > 0) {
                    resultSuccess(18, bizResult.getErrorDevices());
                }

            }
        });
    }

    @Override
    @Deprecated
    public void getDevListByToken(String token) {
        gwBusiness.getDevsByToken(token, new Business.ResultListener<ArrayList<GwDevResp>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                // Failure uses code 16, the same code EZConfigSender handles as its token timeout.
                resultError(16, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                if (bizResult == null) {
                    bizResult = new ArrayList<GwDevResp>();
                }

                for (GwDevResp gwDevResp : bizResult) {
                    gwDevResp.setUpdateCacheTime(bizResponse.getT());
                }
                resultSuccess(17, bizResult);
            }
        });
    }

    @Override
    public void getGwDevByGwId(String gwId, Business.ResultListener<ArrayList<GwDevResp>> listener) {
        // Results go straight to the caller's listener and are not mapped to handler codes.
        gwBusiness.getGwDevByGwId(gwId,listener);
    }

}
