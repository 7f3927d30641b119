/*
 * Handles firmware upgrade requests for a gateway and one of its devices, choosing between two
 * sets of backend calls by the gateway's version. The constructor looks up the gateway in the
 * shared device cache and fixes `mIsNewVersion` once. Each public method then sends one
 * asynchronous request through `mGwBusiness` and passes the outcome on to the caller's callback: a
 * failure becomes an error code and message, and a success becomes a result or a "command sent"
 * signal. A null callback makes the result be dropped without notice. `onDestroy` asks the
 * business object to cancel its pending requests.
 */
package com.tuya.smart.android.device.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

public class FirmwareUpgradeModel extends BaseModel implements IFirmwareUpgradeModel {

    /**
     * Gateway id; every request below sends it.
     */
    private String mGwId;
    /**
     * Device id; used by the device-level calls but not by `upgradeGWNow`.
     */
    private String mDevId;

    private GwBusiness mGwBusiness;
    /**
     * Defaults to true, so a gateway that is missing from the cache gets the newer calls.
     */
    private boolean mIsNewVersion = true;

    public FirmwareUpgradeModel(Context context, SafeHandler handler, String gwId, String devId) {
        super(context, handler);
        mGwId = gwId;
        mDevId = devId;
        mGwBusiness = new GwBusiness();
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (gwWrapperBean != null) {
            // The bv value of the cached gateway is checked against 3.0 here, once; the result
            // picks the call family for the whole life of this object.
            mIsNewVersion = TuyaUtil.checkBvVersion(gwWrapperBean.getGwBean().getBv(), 3.0F);
        }
    }

    @Override
    public void onDestroy() {
        // Guards `cancelAll` so that teardown does nothing if no business object was created.
        if (null != mGwBusiness) {
            mGwBusiness.cancelAll();
        }

    }

    @Override
    public void getUpgradeInfo(final IHardwareUpdateInfo callback) {
        if (mIsNewVersion) {
            mGwBusiness.getUpgradeInfo2(mGwId, mDevId, new Business.ResultListener<HardwareUpgradeBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, HardwareUpgradeBean bizResult, String apiName) {
                    if (null != callback) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, HardwareUpgradeBean bizResult, String apiName) {
                    if (null != callback) {
                        callback.onSuccess(bizResult);
                    }
                }
            });
        } else {
            mGwBusiness.getUpgradeInfo(mGwId, mDevId, new Business.ResultListener<UpgradeInfoBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, UpgradeInfoBean bizResult, String apiName) {
                    if (null != callback) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, UpgradeInfoBean bizResult, String apiName) {
                    if (null != callback) {
                        // The older call returns only a `UpgradeInfoBean`. It is wrapped as the
                        // dev part of a fresh `HardwareUpgradeBean` to match the newer result
                        // shape; no other part of the wrapper is filled.
                        HardwareUpgradeBean hardwareUpgradeBean = new HardwareUpgradeBean();
                        hardwareUpgradeBean.setDev(bizResult);
                        callback.onSuccess(hardwareUpgradeBean);
                    }
                }
            });
        }


    }

    @Override
    public void upgradeNow(final IHardwareUpdateAction callback) {
        //普通设备升级
        if (mIsNewVersion) {
            // Newer gateways confirm a device upgrade with `confirmDeviceUpgrade`; older ones use
            // `confirmUpgrade` below.
            mGwBusiness.confirmDeviceUpgrade(mGwId, mDevId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    if (null != callback) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    if (null != callback) {
                        // The Boolean result is not inspected; success only reports that the
                        // upgrade command request succeeded.
                        callback.sendUpgradeCommandSuccess();
                    }
                }
            });
        } else {
            mGwBusiness.confirmUpgrade(mGwId, mDevId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    if (null != callback) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    if (null != callback) {
                        callback.sendUpgradeCommandSuccess();
                    }
                }
            });
        }


    }

    @Override
    public void upgradeGWNow(final IHardwareUpdateAction callback) {
        // Gateway upgrade sends only the gateway id and has no version branch.
        mGwBusiness.confirmGWUpgrade(mGwId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.sendUpgradeCommandSuccess();
                }
            }
        });
    }

}
