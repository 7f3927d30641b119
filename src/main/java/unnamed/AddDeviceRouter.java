package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;

/**
 * Opens the add-device flow: its first page is the category list, which routes the pairing result
 * back to the page that asked (extra_is_entry).
 */
public class AddDeviceRouter {
    private final Context context;
    private final int type;

    public AddDeviceRouter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void start() {
        Intent intent = new Intent(context, DeviceTypeActivity.class);
        intent.putExtra("extra_is_entry", true);
        intent.putExtra("go_type", type);
        ActivityNavigator.navigate((Activity) context, intent, 0, false);
    }
}
