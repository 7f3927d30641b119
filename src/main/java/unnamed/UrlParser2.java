package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class UrlParser2 {
    protected String url;
    protected String path;
    protected Map<String, String> params;
    protected String rest;

    /**
     * parseUrl runs in the constructor and calls getUrlPrefix, so subclasses must not depend on
     * their own fields there.
     */
    public UrlParser2(String url) {
        parseUrl(url);
    }

    private void parseUrl(String url) {
        this.url = url;
        // Every occurrence of the prefix is removed, not just the leading one.
        rest = url.replace(getUrlPrefix(this.url), "");
        params = new HashMap<>();
        parseQuery();
    }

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
        for(;i<len;i++){
            char ch =str.charAt(i);
            if(key == ch)
                break;
            stringBuilder.append(ch);
        }
        return i;
    }
    private void parseQuery() {
        int activityLen=indexOfSeparator(rest,'?');
        // For "p?a=1&b" this gives path "p" and params a="1", b="".
        path = rest.substring(0,activityLen);
        rest=rest.substring(activityLen);
        if(rest.length()>0) {
            rest=rest.substring(1);
        }
        int len = rest.length();

        // A repeated key keeps the last value.
        while (len>0){
            int KeyLen=indexOfSeparator(rest, '=');
            String Key=rest.substring(0,KeyLen);
            rest=rest.substring(KeyLen);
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

    protected abstract String getUrlPrefix(String url);

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
