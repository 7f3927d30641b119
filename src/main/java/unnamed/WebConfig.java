/*
 * Global switches read across the component; httpUrlPattern matches http or https URLs on the
 * listed domains or their subdomains, with an optional port, path, query or fragment.
 */
package unnamed;

import java.util.regex.Pattern;

public class WebConfig {

	public static boolean cacheEnabled = true;
	public static boolean interceptEnabled = true;
	public static boolean debugMode = false;
	public static boolean offlineMode = false;
	public static String httpUrlPattern = "^http[s]?://(?:[^/\\?#]+\\.)*(?:(?:hostone|hosttwo|hostthree|hostfour)\\.example|hostfive\\.example)(?::\\d*)?(?:[/\\?#].*)?$";
	public static Pattern compiledPattern = null;
}
