package unnamed;

import android.net.Uri;

import java.util.Locale;
import java.util.regex.Pattern;

public class UrlUtil {

    /**
     * Whether the URL is on one of the domains of WebConfig.httpUrlPattern.
     */
    public static boolean isWhiteListUrl(String url) {
        if (url == null) {
            return false;
        }
        if (WebConfig.compiledPattern == null) {
            WebConfig.compiledPattern = Pattern.compile(WebConfig.httpUrlPattern);
        }
        return WebConfig.compiledPattern.matcher(url).matches();
    }

    /**
     * Whether the URL names a page (.html or .htm), not a resource of one.
     */
    public static boolean isPageUrl(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        return path.endsWith(".html") || path.endsWith(".htm");
    }
}
