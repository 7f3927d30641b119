/*
 * Discovers cameras on the local network. startSearch passes the Wi-Fi name and password to the
 * player and starts an IPC search. Each result is parsed as JSON into a ZZCameraBean and handed to
 * addCamera. stopSearch ends both the monitor and the search.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.syteno.stencil.bean.camera.CameraConfigBean;
import com.syteno.stencil.bean.camera.ZZCameraBean;

/**
 * 摄像机通用搜索
 */
public class CameraSearchModel extends CameraDeviceListModel{


    public CameraSearchModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void startSearch(String wifiName, String wifiPsw) {
        cameraPlayer.monitor(wifiName,wifiPsw,2);
        cameraPlayer.searchIPC2(new CameraPlayerListener() {

            @Override
            public void PPSuccessHandler(String successMsg) {
                // Removes escaped newline and tab sequences, meaning a backslash followed by n or
                // t, before fastjson parses the text.
                String jsonString = successMsg.replaceAll("\\\\n","").replaceAll("\\\\t","");
                ZZCameraBean cameraBean = JSONObject.parseObject(jsonString,ZZCameraBean.class);
                CameraConfigBean cameraConfigBean = new CameraConfigBean();
                cameraConfigBean.setCameraBean(cameraBean);
                // This check depends on CameraConfigBean.equals. addCamera repeats the check by
                // p2p UUID in any case.
                if (!cameraConfigs.contains(cameraConfigBean)) {
                    addCamera(cameraBean);
                }
            }

            @Override
            public void PPFailureError(String errorMsg) {

            }
        });
    }

    @Override
    public void stopSearch() {
        cameraPlayer.stopmonitor();
        cameraPlayer.stopsearchIPC2();
    }
}
