package unnamed;

import android.content.Context;

/**
 * Opens the screen that shares a device ("dev") or group with other users.
 */
public class ShareNavigator {
    public static void openShare(Context context, String id, String type) {
        new UrlParser(UrlParser.buildUrl("share") + "?devId=" + id + "&type=" + type).open(context);
    }
}
