/*
 * Static helpers that start or finish an activity and then apply an enter/exit animation pair
 * chosen by an integer theme code. startActivityByClass builds an explicit intent and passes it to
 * navigate, which, like startActivityForResult, launches first, optionally finishes the current
 * activity, and applies the transition last. openBrowser is separate: it fills a BrowserActivity
 * intent and picks its URI from a theme attribute, the app language or the given url.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BrowserActivity;

public class ActivityNavigator {


    /**
     * Does nothing when newActivity is null; otherwise the intent carries only the target class,
     * so any extras must be added by calling navigate directly.
     */
    public static void startActivityByClass(Activity currentActivity, Class<? extends Activity> newActivity, int theme, boolean isFinished) {
        if (newActivity != null) {
            Intent intent = new Intent();
            intent.setClass(currentActivity, newActivity);
            navigate(currentActivity, intent, theme, isFinished);
        }
    }

    /**
     * 启动内嵌浏览器
     */
    public static void openBrowser(Activity context, String title, String url) {
        Intent mIntent = new Intent(context, BrowserActivity.class);
        mIntent.putExtra("Login", false);
        mIntent.putExtra("Refresh", true);
        mIntent.putExtra("Toolbar", true);
        mIntent.putExtra("Title", title);

        // Reads one boolean from the calling activity's theme, defaulting to false when the theme
        // does not define it, so only themes that set it get the bundled asset pages.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.is_add_device_help_get_from_native});
        boolean isAddDeviceHelpAsset = attributes.getBoolean(0, false);
        if (isAddDeviceHelpAsset) {
            // Language is taken from the app-wide context rather than the activity, and the url
            // argument is ignored on this branch.
            boolean isZh = TuyaUtil.isZh(StencilApp.context);
            if (isZh) {
                mIntent.putExtra("Uri", "file:///android_asset/distributionNetwork_cn.html");
            } else {
                mIntent.putExtra("Uri", "file:///android_asset/distributionNetwork_en.html");
            }
        } else {
            // A null or empty url falls back to the fixed reset support page.
            if (TextUtils.isEmpty(url)) {
                mIntent.putExtra("Uri", "https://support.example/reset");
            } else {
                mIntent.putExtra("Uri", url);
            }
        }
        // The TypedArray must be recycled once the attribute is read and must not be touched
        // afterwards.
        attributes.recycle();

        context.startActivity(mIntent);
    }

    public static void navigate(Activity currentActivity, Intent intent, int theme, boolean isFinished) {
        // A null activity makes the whole call a no-op, including the transition.
        if (currentActivity != null) {
            // overridePendingTransition only affects the start or finish just issued, so it has to
            // come after both calls here.
            currentActivity.startActivity(intent);
            if (isFinished) {
                currentActivity.finish();
            }
            overrideTransition(currentActivity, theme);
        }
    }

    public static void startActivityForResult(Activity currentActivity, Intent intent, int requestCode, int theme, boolean isFinished) {
        if (currentActivity != null) {
            currentActivity.startActivityForResult(intent, requestCode);
            if (isFinished) {
                currentActivity.finish();
            }
            overrideTransition(currentActivity, theme);
        }
    }

    /**
     * Finish with transition to LEFT.
     */
    public static void finishWithTransition(Activity currentActivity) {
        // Code 1 slides the incoming screen in from the left and the old one out to the right.
        currentActivity.finish();
        overrideTransition(currentActivity, 1);
    }

    public static void finishWithTransitionDirection(Activity currentActivity, int direction) {
        currentActivity.finish();
        overrideTransition(currentActivity, direction);
    }


    /**
     * Codes 0 to 6 each map to one animation pair; every other value, negative ones included, gets
     * magnify-fade, so theme 7 gives magnify_fade_in with fade_out.
     */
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
        } else {
            activity.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);
        }
    }
}
