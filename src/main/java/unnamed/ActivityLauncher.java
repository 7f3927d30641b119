/*
 * Starts an activity from a caller-supplied intent, optionally finishes the caller, then applies a
 * transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher extends ActivityNavigator {
    public static void openActivity(Activity activity, Class<? extends Activity> clazz,
                                    final Intent data,
                                    int transition, boolean isFinish) {
        if (activity != null) {
            // The caller's intent is retargeted in place, so data must be non-null whenever
            // activity is; a null activity makes the whole call a no-op.
            data.setClass(activity, clazz);
            activity.startActivity(data);
            if (isFinish) {
                activity.finish();
            }
            overrideTransition(activity, transition);
        }
    }
}
