/*
 * Posts the details of one device to the handler the model was built with. requestDevInfo sends
 * the session-bound "tuya.m.gw.get" request for the id, and the answer comes back either as four
 * formatted lines or as an error code with its text. The requests run on the model's own Business,
 * which onDestroy hands back, so call onDestroy when the screen closes.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;

import java.util.ArrayList;

/**
 * Fetches a device's details from the cloud: message 2 carries the lines to show, 1 the error.
 */
public class DevInfoModel extends BaseModel {
    private final Business business = new Business();

    public DevInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void requestDevInfo(String devId) {
        ApiParams params = new ApiParams("tuya.m.gw.get", "1.0");
        // Sent only under the logged-in session; the device id goes into the post data as gwId.
        params.setSessionRequire(true);
        params.putPostData("gwId", devId);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                mHandler.sendMessage(MessageFactory.createErrorMessage(1, response.getErrorCode(), response.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject gw, String apiName) {
                ArrayList<String> lines = new ArrayList<>();
                lines.add(mContext.getString(R.string.dev_info_id, gw.getString("gwId")));
                lines.add(mContext.getString(R.string.dev_info_name, gw.getString("name")));
                lines.add(mContext.getString(R.string.dev_info_firmware, gw.getString("verSw")));
                // getBooleanValue reads a missing isOnline as false, so such a device shows as
                // offline.
                lines.add(mContext.getString(gw.getBooleanValue("isOnline") ? R.string.dev_info_online : R.string.dev_info_offline));
                // The list holds, in order, id, name, software version and online state.
                mHandler.sendMessage(MessageFactory.createMessageWithObj(2, new Result(lines)));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
