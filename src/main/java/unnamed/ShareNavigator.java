package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the screen that shares a device ("dev") or a group (its id as a number) with other users.
 */
public class ShareNavigator {
    public static void openShare(Context context, String id, String type) {
        Intent intent = new Intent(context, RouteManager.getInstance().getActivityClass("dev_share_edit"));
        if ("dev".equals(type)) {
            intent.putExtra("intent_devid", id);
        } else {
            intent.putExtra("intent_groupid", Long.parseLong(id));
        }
        context.startActivity(intent);
    }
}
