/*
 * Finishes an activity with a leftward slide and maps integer theme codes to enter/exit animation
 * pairs, using the same codes 0 to 6 as ActivityNavigator. Unlike that class, code -1 here leaves
 * the system default transition in place.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.R;

public class ActivityTransitionHelper {


    /**
     * Finish with transition to LEFT.
     */
    public static void finishWithTransition(Activity currentActivity) {
        // The finish must come before the override so the chosen animation applies to this finish.
        currentActivity.finish();
        overrideTransition(currentActivity, 1);
    }

    public static void overrideTransition(Activity activity, int theme) {
        if (theme == 0) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (theme == 1) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (theme == 2) {
            activity.overridePendingTransition(R.anim.easein, R.anim.easeout);
        } else if (theme == 3) {
            activity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
        } else if (theme == 4) {
            activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        }  else if (theme == 5) {
            activity.overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
        } else if (theme == 6) {
            activity.overridePendingTransition(R.anim.slide_none, R.anim.popup_scale_out);
        } else if (theme == -1) {
            // -1: keep the system default transition
        } else {
            // Codes outside -1 to 6 fall through to magnify-fade; for example 9 gives
            // magnify_fade_in with fade_out.
            activity.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);
        }
    }

}
