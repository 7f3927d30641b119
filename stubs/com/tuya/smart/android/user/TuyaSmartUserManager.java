// Stand-in for the cloud SDK's user manager: keeps the signed-in User in the SDK's storage and asks the cloud
// stand-in about the session (the real SDK is not served). Logged in means both agree: a User is kept here and
// the cloud's session is that user's.
package com.tuya.smart.android.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;

public class TuyaSmartUserManager {
    private static final String USER_KEY = "TY_USER";
    private static TuyaSmartUserManager instance;

    private final Business business = new Business();
    private User user;

    public static synchronized TuyaSmartUserManager getInstance() {
        if (instance == null) {
            instance = new TuyaSmartUserManager();
        }
        return instance;
    }

    /** The kept user (the same object until saveUser or removeUser), or null. */
    public synchronized User getUser() {
        if (user == null) {
            String json = StorageHelper.getStringValue(USER_KEY, null);
            if (json != null) {
                user = JSON.parseObject(json, User.class);
            }
        }
        return user;
    }

    public synchronized void saveUser(User user) {
        this.user = user;
        StorageHelper.setStringValue(USER_KEY, JSON.toJSONString(user));
    }

    public synchronized void removeUser() {
        user = null;
        StorageHelper.setStringValue(USER_KEY, null);
    }

    public boolean isLogin() {
        User kept = getUser();
        JSONObject sessionUser = TuyaCloud.getInstance().currentUser();
        return kept != null && sessionUser != null && kept.getUid() != null
                && kept.getUid().equals(sessionUser.getString("uid"));
    }

    /** Ends the cloud session; on success the kept user is removed too. */
    public void logout(final ILogoutCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.logout", "1.0");
        params.setSessionRequire(true);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                removeUser();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Changes the signed-in user's nickname in the cloud; the caller updates the kept user. */
    public void reRickName(String nickName, final IReNickNameCallback callback) {
        ApiParams params = new ApiParams("tuya.m.user.nick.name.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("nickName", nickName);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess();
            }
        });
    }
}
