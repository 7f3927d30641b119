package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.TyCommonUtil;

/**
 * Which date format the app's language takes.
 */
public class TimeFormatChecker {
    public static boolean isChineseLanguage(Context context) {
        return TyCommonUtil.isZh(context);
    }
}
