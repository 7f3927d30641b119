/*
 * Shows short toasts through a single static slot: each new toast first cancels the one held
 * there, and the int overload looks up its string and goes through the same path.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; a new one replaces the one still showing.
 */
public class ToastUtil {
    private static Toast sToast;

    public static void showToast(Context context, String text) {
        // A null context or empty text returns early and leaves any current toast showing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        cancelToast();
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
