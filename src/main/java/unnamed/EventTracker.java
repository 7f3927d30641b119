/*
 * Static entry points for page, lifecycle, custom-event and error tracking. Each one creates a new
 * AppActionBusiness and forwards the call, so no tracking object outlives a single call. The page
 * start and page end methods accept a context but pass on only the page name.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class EventTracker {

    public static void onResume(Context context) {
        new AppActionBusiness().onResume(context);
    }

    public static void onPageStart(Context context, String s) {
        new AppActionBusiness().onPageStart(s);
    }

    public static void onPause(Context context) {
        new AppActionBusiness().onPause(context);
    }


    public static void onPageEnd(Context context, String s) {
        new AppActionBusiness().onPageEnd(s);
    }

    public static void trackEvent(Context context, String s) {
        new AppActionBusiness().trackEvent(context, s);
    }

    public static void trackEventWithParams(Context context, String s, Map<String, String> map) {
        new AppActionBusiness().trackEventWithParams(context, s, map);
    }

    public static void onError(Context context, String s) {
        new AppActionBusiness().reportError(context, s);
    }

    /**
     * Throwables go to reportThrowable, while string errors from onError go to reportError.
     */
    public static void trackException(Context context, Throwable throwable) {
        new AppActionBusiness().reportThrowable(context, throwable);
    }
}
