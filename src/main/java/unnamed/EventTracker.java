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

    public static void onEvent(Context context, String s) {
        new AppActionBusiness().onEvent(context, s);
    }

    public static void onEventWithParams(Context context, String s, Map<String, String> map) {
        new AppActionBusiness().onEvent(context, s, map);
    }

    public static void onError(Context context, String s) {
        new AppActionBusiness().onError(context, s);
    }

    public static void onException(Context context, Throwable throwable) {
        new AppActionBusiness().onException(context, throwable);
    }
}
