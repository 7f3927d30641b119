package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

/**
 * The cloud calls of a device someone shared with the user.
 */
public class ShareModel extends Business {

    private static ApiParams params(String apiName, String devId) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        return params;
    }

    /** Who shared the device. */
    public void queryShareInfo(String devId, ResultListener<ShareInfoBean> listener) {
        asyncRequest(params("tuya.m.share.dev.info", devId), ShareInfoBean.class, listener);
    }

    /** The user gives the shared device back: it leaves their list. */
    public void leaveShare(String devId, ResultListener<Boolean> listener) {
        asyncRequest(params("tuya.m.share.dev.leave", devId), Boolean.class, listener);
    }
}
