package unnamed;

import android.content.Context;

/**
 * Short toasts for the results of opened links and pages.
 */
public class UrlParserToast {
    public static void showToast(Context context, String text) {
        ToastUtil.showToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.showToast(context, resId);
    }
}
