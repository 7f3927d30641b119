// Stand-in for the cloud SDK's sharing API (the real SDK is not served): the share relations of
// the signed-in user with other users, and the devices and groups each one holds, kept by the
// cloud stand-in.
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryReceivedShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

import java.util.ArrayList;

public class TuyaDeviceShare {
    private static TuyaDeviceShare instance;
    private final Business business = new Business();

    public static synchronized TuyaDeviceShare getInstance() {
        if (instance == null) {
            instance = new TuyaDeviceShare();
        }
        return instance;
    }

    private static ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    /** Reports to the callback; a change to what the user sees reloads the device list first. */
    private static Business.ResultListener<Boolean> listener(final IResultCallback callback, final boolean reload) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (reload) {
                    TuyaSmartDevice.getInstance().queryGwList();
                }
                callback.onSuccess();
            }
        };
    }

    /** The users the signed-in user shares with, one per share relation (id = relation id). */
    public void queryUserShareList(final IQueryUserShareListCallback callback) {
        business.asyncArrayList(params("tuya.m.share.sent.list"), PersonBean.class, new Business.ResultListener<ArrayList<PersonBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PersonBean> bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PersonBean> bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    /** The users who share with the signed-in user, one per share relation. */
    public void queryShareReceivedUserList(final IQueryReceivedShareUserListCallback callback) {
        business.asyncArrayList(params("tuya.m.share.received.list"), PersonBean.class, new Business.ResultListener<ArrayList<PersonBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PersonBean> bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PersonBean> bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    public void removeUserShare(long relationId, IResultCallback callback) {
        ApiParams params = params("tuya.m.share.sent.remove");
        params.putPostData("relationId", relationId);
        business.asyncRequest(params, Boolean.class, listener(callback, false));
    }

    public void removeReceivedUserShare(long relationId, IResultCallback callback) {
        ApiParams params = params("tuya.m.share.received.remove");
        params.putPostData("relationId", relationId);
        business.asyncRequest(params, Boolean.class, listener(callback, true));
    }

    /** Who shares with the user under this relation, and the devices shared. */
    public void getReceivedShareInfo(long relationId, final IGetReceivedShareInfoCallback callback) {
        ApiParams params = params("tuya.m.share.received.get");
        params.putPostData("relationId", relationId);
        business.asyncRequest(params, UserReceivedShareInfoBean.class, new Business.ResultListener<UserReceivedShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserReceivedShareInfoBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserReceivedShareInfoBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    /** The name the user gives to someone who shares with them. */
    public void renameReceivedShareUsername(long relationId, String name, IResultCallback callback) {
        ApiParams params = params("tuya.m.share.received.rename");
        params.putPostData("relationId", relationId);
        params.putPostData("name", name);
        business.asyncRequest(params, Boolean.class, listener(callback, false));
    }

    public void queryDevShareUserList(String devId, IQueryDevShareUserListCallback callback) {
        ApiParams params = params("tuya.m.share.dev.users");
        params.putPostData("devId", devId);
        queryMembers(params, callback, null);
    }

    public void queryGroupShareUserList(long groupId, IQueryGroupShareUserListCallback callback) {
        ApiParams params = params("tuya.m.share.group.users");
        params.putPostData("groupId", groupId);
        queryMembers(params, null, callback);
    }

    private void queryMembers(ApiParams params, final IQueryDevShareUserListCallback devCallback, final IQueryGroupShareUserListCallback groupCallback) {
        business.asyncArrayList(params, DevShareUserBean.class, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevShareUserBean> bizResult, String apiName) {
                if (devCallback != null) {
                    devCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    groupCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevShareUserBean> bizResult, String apiName) {
                if (devCallback != null) {
                    devCallback.onSuccess(bizResult);
                } else {
                    groupCallback.onSuccess(bizResult);
                }
            }
        });
    }

    /** Stops sharing the device with the user of that relation. */
    public void removeDevShare(String devId, long relationId, IResultCallback callback) {
        ApiParams params = params("tuya.m.share.dev.remove");
        params.putPostData("devId", devId);
        params.putPostData("relationId", relationId);
        business.asyncRequest(params, Boolean.class, listener(callback, false));
    }

    public void removeGroupShare(long groupId, long relationId, IResultCallback callback) {
        ApiParams params = params("tuya.m.share.group.remove");
        params.putPostData("groupId", groupId);
        params.putPostData("relationId", relationId);
        business.asyncRequest(params, Boolean.class, listener(callback, false));
    }

    /** Shares the group with the user who has that phone number. */
    public void addShareUserForGroup(String countryCode, String mobile, long groupId, IResultCallback callback) {
        ApiParams params = params("tuya.m.share.group.add");
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", mobile);
        params.putPostData("groupId", groupId);
        business.asyncRequest(params, Boolean.class, listener(callback, false));
    }
}
