/*
 * Exposes four JavaScript bridge actions to a web page, each answering through the supplied
 * JsCallback by resolving or rejecting. dispatch routes an action name to its handler and reports
 * whether it knew the action. Three handlers read a JSON string of parameters: one checks a
 * usage-report payload, one checks a single package and one checks several packages at once. The
 * fourth reports fixed platform and version values. Package checks use the plugin's inherited
 * context.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoBridgePlugin extends BaseWebPlugin {
    @Override
    public boolean dispatch(String action, String params, JsCallback callback) {
        // Each known action returns true after its handler runs; any other name falls through to
        // false, so the action goes unhandled here.
        if ("isTuyaWebViewSDK".equals(action)) {
            getVersionInfo(callback, params);
        } else if ("umeng".equals(action)) {
            reportUT(callback, params);
        } else if ("isInstall".equals(action)) {
            isInstalled(callback, params);
        }else if("isAppsInstalled".equals(action)){
            checkAppsInstalled(callback,params);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Resolves only when params parses and holds a string "e" and an object "p"; any JSONException
     * leaves isSucc false and the call is rejected with HY_PARAM_ERR.
     */
    public void reportUT(JsCallback callback, String params) {
        boolean isSucc = false;
        try {
            JSONObject dataParam = new JSONObject(params);
            // "e" and "p" are only read to validate the parameters
            dataParam.getString("e");
            JSONObject custom = dataParam.getJSONObject("p");
            if (custom != null) {
                toStringMap(custom);
            }
            isSucc = true;
        } catch (JSONException e) {
        }

        JsResult result = new JsResult();
        if (isSucc) {
            callback.resolve(result);
            L.d("Base", "plusUT: param=" + params);
        } else {
            L.e("Base", "plusUT: parameter error, param=" + params);
            result.setError("HY_PARAM_ERR");
            callback.reject(result);
        }
    }

    /**
     * Reports the platform and the SDK version.
     *
     * @param callback
     * @param params
     */
    public void getVersionInfo(JsCallback callback, String params) {
        // The values are fixed, so the page gets the same answer on every call and params is
        // ignored.
        JsResult result = new JsResult();
        result.put("os", "android");
        result.put("version", "1.0.0");
        if (Logger.isEnabled()) {
            Logger.debug("Base", "isTuyaWebViewSDK: version=1.0.0");
        }
        callback.resolve(result);
    }

    public void isInstalled(JsCallback callback, String params) {
        String pkg = null;
        try {
            // If parsing fails or the "android" key is absent, pkg stays null and the installed
            // check still runs with it.
            JSONObject paramJson = new JSONObject(params);
            pkg = paramJson.getString("android");
        } catch (JSONException e) {
            Logger.error("Base", "isInstall parse params error, params: " + params);
        }
        JsResult result = new JsResult();
        boolean _installed = PackageUtil.isInstalled(context, pkg);
        if (Logger.isEnabled()) {
            Logger.debug("Base", "isInstall " + _installed + " for package " + pkg);
        }
        // The result carries no data; the page learns the answer only from whether the call
        // resolves or rejects.
        if (_installed) {
            callback.resolve(result);
            return;
        } else {
            callback.reject(result);
            return;
        }
    }

    /**
     * Expects params like {"appA":{"android":"pkg.a"}} and resolves with a map from each app name
     * to "1" if installed or "0" otherwise. Only invalid JSON rejects the whole call.
     */
    public void checkAppsInstalled(JsCallback callback,String params){
        JSONObject paramJson;
        try {
            paramJson = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.reject();
            return;
        }
        Iterator<?> keyIter = paramJson.keys();
        JsResult res = new JsResult();
        PackageManager pm = context.getPackageManager();
        while(keyIter.hasNext()){
            String appname = (String) keyIter.next();
            String packageName = null;
            PackageInfo pInfo = null;
            try {
                // A value that is not an object throws JSONException, so that name gets "0" and
                // the loop moves on.
                JSONObject o = paramJson.getJSONObject(appname);
                packageName = o.optString("android");
                // 这里异常不用处理，为null就行
                pInfo = pm.getPackageInfo(packageName, 0);
            } catch (JSONException e) {
                e.printStackTrace();
                res.put(appname,"0");
                continue;
            }catch(Exception e){}
            if(pInfo == null){
                res.put(appname,"0");
            }else{
                res.put(appname, "1");
            }
        }
        // finish is called before the result is handed to the callback.
        res.finish();
        callback.resolve(res);
    }

    /**
     * Copies each key whose value can be read as a string; a key that throws is skipped, so an
     * empty object gives an empty map.
     */
    private static Map<String, String> toStringMap(JSONObject jsonObject) {
        Map<String, String> result = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                String value = jsonObject.getString(key);
                result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
