/*
 * Plain holder for one cache rule, as parsed by CacheRuleParser.
 */
package unnamed;

import java.util.regex.Pattern;

public class CacheRule {
    public Pattern urlPattern;
    public int priority;
    public String key;
    public String value;
    public int timeout;
}
