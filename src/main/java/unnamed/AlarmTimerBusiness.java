/*
 * Wraps the server's linkage timer API for one device group. Each method builds an ApiParams for a
 * named endpoint, with a session, the group id as bizId and the fixed type device_group. It then
 * passes the request to the inherited Business helpers, which answer through the listener.
 */
package unnamed;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class AlarmTimerBusiness extends Business {

    public void getTimerList(long groupId, final ResultListener<ArrayList<AlarmTimerBean>> listResultListener) {
        ApiParams apiParams = new ApiParams("s.m.linkage.timer.get.v2", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", groupId);
        apiParams.putPostData("type", "device_group");
        // The response is parsed as a list of AlarmTimerBean for the listener.
        asyncArrayList(apiParams, AlarmTimerBean.class, listResultListener);
    }

    public void addTimer(long groupId, AlarmTimerBean bean, final ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams("s.m.linkage.timer.add.v2", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", groupId);
        apiParams.putPostData("type", "device_group");
        // The phone's current time zone is sent with the schedule rather than one stored on the
        // bean.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("time", bean.getTime());
        apiParams.putPostData("loops", bean.getLoops());
        apiParams.putPostData("status", bean.getStatus());
        // The dps part is spliced in unquoted, so getValue must already return JSON text; groupId
        // 42 with value {"1":true} gives {"groupId": 42,"dps":{"1":true}}.
        apiParams.putPostData("instruct", "{\"groupId\": " + groupId + ",\"dps\":" + bean.getValue() + "}");
        asyncRequest(apiParams, Integer.class, listener);
    }

    public void updateTimer(long groupId, AlarmTimerBean bean, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("s.m.linkage.timer.update.v2", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", groupId);
        apiParams.putPostData("type", "device_group");
        // The id picks which existing timer is overwritten; the other fields mirror addTimer.
        apiParams.putPostData("id", bean.getId());
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("time", bean.getTime());
        apiParams.putPostData("loops", bean.getLoops());
        apiParams.putPostData("status", bean.getStatus());
        apiParams.putPostData("instruct", "{\"groupId\": " + groupId + ",\"dps\":" + bean.getValue() + "}");
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
