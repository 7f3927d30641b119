/*
 * Route provider named "TuyaConfigProvider". It registers the "gprs_tip" screen and, after the
 * base dispatch, turns three action names into device setup flows: a scan-bind screen for a device
 * id, a config screen chosen by device type, or an add-device router. All of these screens are
 * started for a result with an entry flag set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

public class TuyaConfigRouteProvider extends ActionProvider {

    @Override
    protected void registerRoutes() {
        addRoute("gprs_tip", GPRSTipActivity.class);
    }

    @Override
    public void dispatchAction(ActionParams params) {
        super.dispatchAction(params);
        String action = params.getActionName();
        switch (action) {
            case "afterAddDev":
                // The "devId" extra is passed on as the gateway id, and the context must be an
                // Activity for the cast.
                String gwId =(String) params.getExtra("devId");
                openDeviceScan((Activity) params.getContext(), gwId);
                break;
            case "afterToCategory":
                DeviceTypeBeanWrapper wrapper =(DeviceTypeBeanWrapper) params.getExtra("DeviceTypeBeanWrapper");
                openDeviceConfig(params.getContext(), wrapper);
                break;
            case "addDevice":
                Object go_type = params.getExtra("go_type");
                // go_type defaults to 0 when absent. A value that is present must be an Integer,
                // or the unboxing cast throws.
                int type=0;
                if(go_type!=null){
                    type=(int)go_type;
                }
                new AddDeviceRouter(params.getContext(),type).start();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the scan-bind screen for result 912 with the gateway id attached.
     */
    public void openDeviceScan(Activity activity, String gwId) {
        Intent intent = new Intent(activity, DeviceScanBindActivity.class);
        intent.putExtra("extra_device_scan_bind_gwid", gwId);
        intent.putExtra("extra_is_entry", true);
        ActivityNavigator.startActivityForResult(activity, intent, 912, 0, false);
    }

    /**
     * The scheme decides the screen: "gprs" opens the GPRS tip, "ble" opens the EZ tip, and anything
     * else opens EZ config; both EZ pages get the scheme. The pid is added only for type "oem" on
     * that last path. The page is started for its result (911), which the category page handles.
     */
    public void openDeviceConfig(Context context, DeviceTypeBeanWrapper wrapper) {
        Intent intent = null;
        boolean isWifiConfig = true;
        // Example: scheme "gprs" sets isWifiConfig false and skips the next block; "ble" keeps
        // EzTipActivity; any other scheme, such as "ez", replaces it with DeviceEzConfigActivity.
        if (TextUtils.equals(wrapper.getTypeBean().getScheme(), "gprs")) {
            intent = new Intent(context, GPRSTipActivity.class);
            isWifiConfig = false;
        }
        if (isWifiConfig) {
            intent = new Intent(context, EzTipActivity.class);
            String scheme = wrapper.getTypeBean().getScheme();
            if (TextUtils.equals(scheme, "ble")) {
                intent.putExtra("extra_device_type_shceme", wrapper.getTypeBean().getScheme());
            } else {
                intent = new Intent(context, DeviceEzConfigActivity.class);
                intent.putExtra("extra_device_type_shceme", scheme);
                if (TextUtils.equals(wrapper.getType(), "oem")) {
                    intent.putExtra("intent_data_pid", wrapper.getTypeBean().getPid());
                }
            }
        }
        intent.putExtra("extra_is_entry", true);
        // The display settings are saved as JSON under "device_type_config_json" before the page
        // starts. DeviceTypeConfigModel reads the same key when it is constructed, so status
        // models built for the opened page see this type's config.
        UserPreferences.putString("device_type_config_json", JSONObject.toJSONString(wrapper.getTypeBean().getDisplay()));
        // The context is cast to Activity, so a non-Activity context throws here.
        ActivityNavigator.startActivityForResult((Activity) context, intent, 911, 0, false);
    }

    @Override
    public String getName() {
        return "TuyaConfigProvider";
    }
}
