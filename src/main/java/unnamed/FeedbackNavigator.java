package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the screen that writes feedback about a device (feedback type 1, the devices' category);
 * once sent, the conversation opens.
 */
public class FeedbackNavigator {
    public static void openFeedback(Context context, String devId) {
        Intent intent = new Intent(context, RouteManager.getInstance().getActivityClass("add_feedback"));
        intent.putExtra("hdId", devId);
        intent.putExtra("hdType", 1);
        intent.putExtra("extra_from", "choose_feedback");
        context.startActivity(intent);
    }
}
