package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The cache rule config: {"rules": {"<key>": {"pattern": regex, "priority": n, "value": text,
 * "timeout": seconds}, ...}}.
 */
public class CacheRuleParser {
    private static final String TAG = "CacheRuleParser";

    /**
     * The rules by key; null when the text is not such a config. A rule whose pattern does not
     * compile is left out.
     */
    public static Map<String, CacheRule> parse(String content) {
        if (content == null) {
            return null;
        }
        try {
            JSONObject rules = new JSONObject(content).getJSONObject("rules");
            Map<String, CacheRule> map = new HashMap<>();
            Iterator<String> keys = rules.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = rules.getJSONObject(key);
                try {
                    CacheRule rule = new CacheRule();
                    rule.key = key;
                    rule.urlPattern = Pattern.compile(item.getString("pattern"));
                    rule.priority = item.optInt("priority");
                    rule.value = item.optString("value", null);
                    rule.timeout = item.optInt("timeout");
                    map.put(key, rule);
                } catch (PatternSyntaxException e) {
                    Logger.error(TAG, "bad pattern in rule " + key);
                }
            }
            return map;
        } catch (JSONException e) {
            Logger.error(TAG, "bad cache rule config: " + e.getMessage());
            return null;
        }
    }

    /**
     * The rule of highest priority whose pattern is found in the URL, or null.
     */
    public static CacheRule match(String url, Map<String, CacheRule> ruleMap) {
        if (url == null || ruleMap == null) {
            return null;
        }
        CacheRule best = null;
        for (CacheRule rule : ruleMap.values()) {
            if (rule.urlPattern.matcher(url).find() && (best == null || rule.priority > best.priority)) {
                best = rule;
            }
        }
        return best;
    }
}
