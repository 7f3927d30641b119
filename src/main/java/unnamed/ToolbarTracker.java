package unnamed;

import android.app.Activity;

/**
 * Toolbar menu of the add-device screens: opens the QR scanner, telling it which screen it came
 * from (the scanner's extra_source_from).
 */
public class ToolbarTracker {

    public static void onMenuClick(Activity activity, String sourceFrom) {
        new UrlParser(UrlParser.buildUrl("scan?extra_source_from=" + sourceFrom)).open(activity);
    }
}
