/*
 * Runs a multi-device EZ pairing session and reports it through BaseActivatorModel results.
 * startConfig sets the EZ mode and builds a multi activator with a 100 second timeout. While the
 * inherited stopped flag is false, its listener maps find and bind steps, device activation and
 * errors to result codes 7, 8, 9, 16 and 2. Three flags make 7, 8 and 9 fire at most once per
 * session, while 16 fires on each activation with the growing device list. reset clears the flags
 * and the list; cancel sets the flags so no one-time result fires again.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.List;

public class MultiEzBindModel extends BaseActivatorModel {
    public MultiEzBindModel(Context context, SafeHandler handler) {
        super(context, handler);
    }
    private boolean deviceFound;
    private boolean activeNotified;
    private boolean bindSuccessNotified;
    public String tag = "MultiEZDevBindModel ggg";

    /**
     * Holds the DeviceBean of each activated device the SDK already knows. The same list object is
     * passed with every code 16 result.
     */
    private List<DeviceBean> devices = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        deviceFound = false;
        activeNotified = false;
        bindSuccessNotified = false;
        devices.clear();
    }

    public void startConfig(String ssid, String pwd, String token) {
        mode = ActivatorModelEnum.TY_EZ;
        activator = TuyaActivator.getInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(mContext)
                .setPassword(pwd)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(100)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (!stopped) {
                            // Errors are not deduplicated; each one is reported as code 2.
                            resultError(2, errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(GwDevResp devResp) {
                        if (!stopped) {
                            // Code 9 carries only the response for the first activated device.
                            if (!activeNotified) {
                                activeNotified = true;
                                resultSuccess(9, devResp);
                            }
                            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devResp.getGwId());
                            // A device missing from the SDK list is neither added nor downloaded,
                            // yet code 16 is still sent with the list as it stands.
                            if (deviceBean != null) {
                                devices.add(deviceBean);
                                UiDownloadManager.getInstance().downloadUi(deviceBean.getUi(), deviceBean.getUiType(),
                                        deviceBean.getUiPhase(), deviceBean.getDevId(), -1L, 3);
                            }
                            if (deviceBean != null) {
                                L.d(tag, "isShare: " + deviceBean.getIsShare());
                            }
                            L.d(tag, "addSuccess " + devResp.getGwId());
                            // For example, three activations of known devices give code 9 once and
                            // code 16 three times, with list sizes 1, 2 and 3.
                            resultSuccess(16, devices);
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (!stopped) {
                            switch (step) {
                                case "device_find":
                                    if (!deviceFound) {
                                        deviceFound = true;
                                        resultSuccess(7, data);
                                    }
                                    break;
                                case "device_bind_success":
                                    if (!bindSuccessNotified) {
                                        bindSuccessNotified = true;
                                        resultSuccess(8, data);
                                    }
                                    break;
                            }
                        }
                    }
                }));
    }

    @Override
    public void cancel() {
        super.cancel();
        L.d(tag, "device config cancel");
        // Setting the flags to true, not false, blocks late one-time results. Only reset re-arms
        // them.
        deviceFound = true;
        activeNotified = true;
        bindSuccessNotified = true;
        devices.clear();
    }


}
