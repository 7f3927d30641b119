/*
 * Sets up GCM push. The token listener registers the token with the backend under channel gcm. The
 * push listener converts the message extras to JSON, parses the link field with UriUtils.parseUri
 * and hands the result to NotifyDispatcher.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.gcmpushsdk.IPushListener;
import com.tuya.gcmpushsdk.ITokenListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.syteno.stencil.app.StencilApp;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {


    // setupGCM
    public static void initGcm() {
        GcmManager.getInstance().register(StencilApp.context);
        GcmManager.getInstance().setTokenListener(new ITokenListener() {
            @Override
            public void onTokenReceived(String token) {
                Log.d("PushManager", "token--->" + token);
                // An empty token is ignored, and no device ID is sent for this channel.
                if (!TextUtils.isEmpty(token)) {
                        new BusinessApi().registerPush(token, TyCommonUtil.isZh(StencilApp.context) ? 1 : 0, null, "gcm");
                }
            }
        });

        GcmManager.getInstance().setPushListener(new IPushListener() {
            @Override
            public void onPushReceived(PushMessage push) {
                L.d("PushManager", "push data--->" + push.getExtras());
                JSONObject jsonObject = bundleToJson(push.getExtras());
                L.d("PushManager", "push jsonObject--->" + jsonObject);
                try {
                    // A message without link makes getString throw JSONException, which is
                    // printed, so nothing is dispatched.
                    String msg = jsonObject.getString("link");

                    // parseUri returns null for an empty link or one without the expected scheme,
                    // and the dispatcher then receives that null.
                    PushMessage2 pushBean = UriUtils.parseUri(msg);
                    NotifyDispatcher dispatcher = new NotifyDispatcher(StencilApp.context);
                    dispatcher.dispatch(pushBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public static void unregisterGcm() {
        GcmManager.getInstance().unregister(StencilApp.context);
    }


    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keySetList = bundle.keySet();
        for (String key : keySetList) {
            try {
                // Each key is copied on its own, so a rejected value such as a NaN number skips
                // only that key, and a null value leaves the key out.
                jsonObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonObject;
    }
}
