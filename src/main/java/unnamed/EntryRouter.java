/*
 * Each helper acts only when the launching intent has extra_is_entry set to true, and returns
 * whether it acted so the caller can fall back to its normal path. One sends a
 * control-panel-opened event, one routes a result either to the camera panel or to that event, and
 * one opens the friend screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.event.EventSender;

public class EntryRouter {

    public static boolean sendOpenedEventIfEntry(Intent activityIntent, String gwId) {
        boolean ret = false;
        // The extra defaults to false, so ordinary launches do nothing and return false.
        if (activityIntent.getBooleanExtra("extra_is_entry", false)) {
            EventSender.sendDevControlPanelOpenedEvent(gwId);
            ret = true;
        }
        return ret;
    }

    /**
     * The device details are read from data, not from activityIntent, so data must be non-null
     * whenever the entry flag is set.
     */
    public static boolean routeEntryResult(Activity activity, Intent activityIntent, Intent data) {
        boolean resultValue = false;
        if(activityIntent.getBooleanExtra("extra_is_entry", false)){
            String devId = data.getStringExtra("extra_device_id");
            String devScheme = data.getStringExtra("extra_device_type_shceme");

            // Only the scheme "ext" goes to the camera panel. Any other value, including null,
            // sends the opened event with the device id.
            if(!TextUtils.isEmpty(devScheme) && "ext".equals(devScheme)){
                String localKey = data.getStringExtra("extra_zz_camera_localkey");
                String cameraName = data.getStringExtra("extra_device_name");
                String propertyCode = data.getStringExtra("extra_device_product_id");
                String uuid = data.getStringExtra("extra_camera_uuid");
                // The camera screen is resolved by route name. The result extras are copied under
                // camera_* keys, and sharing is fixed to false.
                Intent intent = new Intent(activity, RouteManager.getInstance().getActivityClass("camera_panel"));
                intent.putExtra("extra_camera_uuid", uuid);
                intent.putExtra("extra_camera_name", cameraName);
                intent.putExtra("extra_camera_product_id", propertyCode);
                intent.putExtra("extra_camera_is_share", false);
                intent.putExtra("extra_camera_local_key", localKey);
                ActivityNavigator.navigate(activity, intent, 0, false);
            }
            else {
                EventSender.sendDevControlPanelOpenedEvent(devId);
            }

            // Returns true whichever branch ran.
            resultValue = true;
        }
        return resultValue;
    }

    public static boolean openFriendIfEntry(Intent activityIntent, Activity mContext) {
        boolean ret = false;
        if (activityIntent.getBooleanExtra("extra_is_entry", false)) {
            Intent intent1 = new Intent(mContext, RouteManager.getInstance().getActivityClass("friend"));
            mContext.startActivity(intent1);
            ret = true;
        }
        return ret;
    }
}
