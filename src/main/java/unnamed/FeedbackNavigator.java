package unnamed;

import android.content.Context;

/**
 * Opens the feedback screen about a device.
 */
public class FeedbackNavigator {
    public static void openFeedback(Context context, String devId) {
        new UrlParser(UrlParser.buildUrl("feedback") + "?devId=" + devId).open(context);
    }
}
