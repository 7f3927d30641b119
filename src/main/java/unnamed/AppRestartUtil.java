package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide helpers: restart, language, full screen and a few text formats.
 */
public class AppRestartUtil {

    /**
     * Starts the app's launch screen in a fresh task.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Applies the language chosen in the settings list (stored under TY_LANG): 0 follows the
     * system, 1 Chinese, 2 English, 3 Spanish.
     */
    public static void updateLocale(Context context, int languageIndex) {
        Locale locale;
        switch (languageIndex) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = new Locale("es");
                break;
            default:
                locale = Resources.getSystem().getConfiguration().locale;
                break;
        }
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Language code of the app, such as "zh" or "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String format(String template, Object... args) {
        return String.format(template, args);
    }

    /**
     * Makes the window full screen: FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS
     * lets the window extend past the screen decorations. It also sets the status bar colour and,
     * from Android 6, dark status icons when lightStatusBar is set. To leave full screen, clear
     * both flags again.
     */
    public static void applyFullScreen(Activity activity, int statusBarColor, boolean lightStatusBar) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Time zone sent when a device is bound, such as "Asia/Shanghai".
     */
    public static String getBindParam() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A mobile number is 5 to 15 digits.
     */
    public static boolean isValidMobile(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d{5,15}");
    }

    /**
     * The number of a mobile stored as "countryCode-number", such as "86-13800000000".
     */
    public static String formatAccount(String mobile) {
        int dash = mobile.lastIndexOf('-');
        return dash < 0 ? mobile : mobile.substring(dash + 1);
    }
}
