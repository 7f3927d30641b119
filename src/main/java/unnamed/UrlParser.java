package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    private static String scheme = "syteNo://";
    protected String url;
    protected String path;
    protected Map<String, String> params;
    protected String rest;
    private String actionUri;
    private Class targetClass;
    private Map<String, String> extras;

    public static String getScheme() {
        return scheme;
    }

    /**
     * 通过Activity name拼接跳转地址
     *
     * @param activityKey
     * @return
     */
    public static String buildUrl(String activityKey) {
        // No separator is added, so the key follows the scheme directly.
        return scheme + activityKey;
    }

    /**
     * parseUrl runs first in the constructor and calls getUrlPrefix, so getUrlPrefix must not
     * depend on the fields set after it.
     */
    public UrlParser(String url) {
        parseUrl(url);
        actionUri = "";//init
        parseUrl2(url);
    }

    private void parseParams(String url) {
        // Splits the query on & and then on =, keeping values raw, unlike the decoded params. A
        // key with no = maps to "", and a repeated key keeps its last value: ?a=1&b gives a=1 and
        // b="".
        if (url.contains("?")) {
            String segmentRes = url.substring(url.indexOf("?") + 1, url.length());

            extras = new HashMap<>();
            String[] segments = segmentRes.split("&");
            for (String s : segments) {
                String[] keyValue = s.split("=");
                extras.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
    }

    public static boolean isSchemeUrl(String url) {
        return url.startsWith(scheme);
    }

    private void parseUrl2(String url) {
        if (url != null) {
            if (UrlParser.isSchemeUrl(url)) {
                parseParams(url);
                resolveTarget();
            } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                // params already exists from parseUrl, so the full web or file URL is stored under
                // "Uri".
                params.put("Uri", url);
                targetClass = Router.getInstance().getActivity("browser");
            } else if (url.startsWith("action://")) {
                actionUri = url.substring("action://".length(), url.length());
            }
        }

    }

    protected String getUrlPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith(scheme)) {
            return scheme;
        } else if (url.startsWith("http://")) {
            return "http://";
        } else if (url.startsWith("https://")) {
            return "https://";
        } else {
            return "";
        }
    }

    private void resolveTarget() {
        String action = path;
        if (path.contains("?")) {
            action = path.substring(0, path.indexOf("?"));
        }
        // profiles and devList add TAB_FRGMENT "2" and "0"; other paths add nothing.
        putTabExtra(path);

        // For the browser route, the url param, already decoded once by decodeAndPut, is decoded
        // again and stored under "Uri". A missing url param stores "".
        if (path.equals("browser")) {
            String urlDecoder = "";
            String url = params.get("url");
            if (url != null) {
                try {
                    urlDecoder = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            params.put("Uri", urlDecoder);

        }
        // If this lookup gives null, buildIntent returns null and open returns false.
        targetClass = RouteManager.getInstance().getActivityClass(action);
    }

    private void putTabExtra(String activity) {

        switch (activity) {
            case "profiles":
                params.put("TAB_FRGMENT", String.valueOf(2));
                break;
            case "devList":
                params.put("TAB_FRGMENT", String.valueOf(0));
                break;

        }
    }

    /**
     * 跳转不关闭当前Activity,不使用转场动画
     *
     * @param context
     * @return
     */
    public boolean open(Context context) {
        return startWithOptions(context, false, false);
    }

    public boolean open(Context context, boolean finish) {
        return startWithOptions(context, finish, false);
    }

    /**
     * 指定是是否关闭当前Activity,转场动画
     *
     * @param context
     * @param finish    关闭
     * @param animInOut 转场动画
     * @return
     */
    public boolean startWithOptions(Context context, boolean finish, boolean animInOut) {
        boolean res = false;
        // Returns true only when a context was given and an intent was built. The activity is
        // started before the caller finishes, and the transition is applied last.
        if (context != null) {
            Intent intent = buildIntent(context);
            if (intent != null) {
                context.startActivity(intent);
                if (finish) {
                    ((Activity) context).finish();
                }
                if (animInOut) {
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
                res = true;
            }

        }
        return res;
    }

    public Intent buildIntent(Context context) {
        Intent intent = null;

        if (context != null) {
            // A non-empty actionUri takes precedence: extras are skipped, though params are still
            // copied.
            if (!TextUtils.isEmpty(actionUri)) {
                intent = new Intent(actionUri);
            } else {
                if (targetClass == null) {
                    return null;
                }
                intent = new Intent(context, targetClass);
                if (extras != null && extras.size() != 0) {
                    for (Map.Entry<String, String> extra : extras.entrySet()) {
                        intent.putExtra(extra.getKey(), extra.getValue());
                    }
                }
            }

            // params are copied after extras, so for a key in both, the decoded params value
            // replaces the raw one.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    intent.putExtra(param.getKey(), param.getValue());
                }
            }

            // Panel routes always get TAB_FRGMENT "0", replacing any copied value.
            switch (path) {
                case "panel":
                    intent.putExtra("TAB_FRGMENT", String.valueOf(0));
                    break;
            }

            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; setFlags
            // replaces any flags already on the intent.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        return intent;
    }

    private void parseUrl(String url) {
        this.url = url;
        // replace removes every occurrence of the prefix, not only the leading one. An empty
        // prefix leaves the URL unchanged.
        rest = url.replace(getUrlPrefix(this.url), "");
        params = new HashMap<>();
        parseQuery();
    }

    /**
     * Adds or replaces a param; it reaches the intent only if it is set before buildIntent runs.
     */
    public void addParam(String Key,String Value) {
        params.put(Key, Value);
    }

    /**
     * @param str 接收一个url的string，返回分隔符前面的字符个数
     */
    private int indexOfSeparator(String str,char key){
        StringBuilder stringBuilder=new StringBuilder("");
        int len = str.length();
        int i =0;
        // The loop stops at the first key character, so i is its index; with no match, i ends at
        // the length.
        for(;i<len;i++){
            char ch =str.charAt(i);
            if(key == ch)
                break;
            stringBuilder.append(ch);
        }
        return i;
    }
    /**
     * Consumes rest from left to right: first the path up to ?, then key=value pairs split on =
     * and &. Example: "browser?url=a%2Fb&x=1" gives path "browser", with url mapped to "a/b" and x
     * to "1".
     */
    private void parseQuery() {
        int activityLen=indexOfSeparator(rest,'?');
        path = rest.substring(0,activityLen);
        rest=rest.substring(activityLen);
        if(rest.length()>0) {
            rest=rest.substring(1);
        }
        int len = rest.length();

        while (len>0){
            int KeyLen=indexOfSeparator(rest, '=');
            String Key=rest.substring(0,KeyLen);
            rest=rest.substring(KeyLen);
            // A separator is skipped only when present, so a trailing key with no = gets "" and
            // the loop still ends.
            if(rest.length()>0) {
                rest=rest.substring(1);
            }

            int ValueLen=indexOfSeparator(rest, '&');
            String Value=rest.substring(0,ValueLen);
            rest=rest.substring(ValueLen);
            if(rest.length()>0) {
                rest=rest.substring(1);
            }
            len = rest.length();
            decodeAndPut(Key, Value);

        }
    }

    /**
     * Decoding also turns + into a space. A malformed escape, such as a lone %, throws
     * IllegalArgumentException, and then the raw value is kept.
     */
    protected void decodeAndPut(String Key, String Value){
        String nValue = "";
        if(Value != null) {
            try {
                nValue = URLDecoder.decode(Value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                nValue = Value;
            }
        }
        params.put(Key, nValue);
    };

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
