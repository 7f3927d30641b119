// Stand-in for Alibaba's network SDK (anet): string checks.
package anet.channel.util;

public class StringUtils {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
