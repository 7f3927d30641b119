/*
 * Finds cameras on the network through the camera player and adds new ones to the inherited list.
 * A failed registration can fall back to sending Wi-Fi credentials in AP mode. Results go back as
 * handler messages: 5009 for success and 5010 with error code "1007" for failure.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.syteno.stencil.bean.camera.CameraConfigBean;
import com.syteno.stencil.bean.camera.ZZCameraBean;

public class CameraSearchPresenter extends CameraDeviceListModel {
    public CameraSearchPresenter(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void stopSearch() {
        cameraPlayer.stopsearchIPC2();
    }

    /**
     * On success the phone joins the given SSID and 5009 is reported. On failure, 5010 is sent
     * after a 2-second delay.
     */
    public void onRegisterFailed(final String mSSId, String mPassWord) {
        cameraPlayer.setAP(mSSId, mPassWord, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String successMsg) {
                L.e("huohuo", "setAP PPSuccessHandler " + successMsg);
                WiFiUtil.enableNetwork(mContext, mSSId);
                resultSuccess(5009, null);
            }

            @Override
            public void PPFailureError(String errorMsg) {
                L.e("huohuo", "setAP PPFailureError " + errorMsg);
                mHandler.sendMessageDelayed(MessageFactory.createErrorMessage(5010, "1007", errorMsg), 2000);
            }
        });

    }

    @Override
    public void startSearch(String wifiName, String pwd) {
        cameraPlayer.searchIPC2(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String json) {
                L.d("huohuo", "successMsg:" + json);
                // The patterns remove the two-character sequences backslash-n and backslash-t, not
                // real newline or tab characters.
                String jsonString = json.replaceAll("\\\\n", "").replaceAll("\\\\t", "");
                L.d("huohuo", "jsonString: " + jsonString);
                ZZCameraBean cameraBean = JSONObject.parseObject(jsonString, ZZCameraBean.class);

                CameraConfigBean cameraConfigBean = new CameraConfigBean();
                cameraConfigBean.setCameraBean(cameraBean);
                // A camera is added only if no equal CameraConfigBean is already in cameraConfigs,
                // so repeated search replies do not duplicate it.
                if (!cameraConfigs.contains(cameraConfigBean)) {
                    L.d("huohuo", "searchIPC add a cameraConfigBean...");
                    addCamera(cameraBean);
                }
            }

            @Override
            public void PPFailureError(String json) {

            }
        });
    }
}
