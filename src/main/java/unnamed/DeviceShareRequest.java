package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.SharePersonalBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

import java.util.List;

/**
 * The app's device sharing requests, each under the logged-in session.
 */
public class DeviceShareRequest extends Business {

    private static ApiParams params(String apiName) {
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    /**
     * Shares the devices with the user of that phone number; answers a SharePersonalBean.
     */
    public void shareDevices(String countryCode, String mobile, List<String> devIds, ResultListener listener) {
        ApiParams apiParams = params("tuya.m.share.dev.add");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("devIds", TextUtils.join(",", devIds));
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    /**
     * The name of the user who owns the device.
     */
    public void fetchDeviceFrom(String devId, ResultListener<String> listener) {
        ApiParams apiParams = params("tuya.m.share.dev.from");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Gives back a device that someone shared with the user.
     */
    public void removeShare(String devId, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.share.dev.received.remove");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * The member of a share relation the user opened, and the devices shared with them.
     */
    public void getSentShareInfo(long relationId, ResultListener<UserReceivedShareInfoBean> listener) {
        ApiParams apiParams = params("tuya.m.share.sent.get");
        apiParams.putPostData("relationId", relationId);
        asyncRequest(apiParams, UserReceivedShareInfoBean.class, listener);
    }

    /**
     * Renames the member of a share relation the user opened.
     */
    public void renameSentShare(long relationId, String name, ResultListener<Boolean> listener) {
        ApiParams apiParams = params("tuya.m.share.sent.rename");
        apiParams.putPostData("relationId", relationId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
