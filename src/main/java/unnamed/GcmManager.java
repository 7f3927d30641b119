/*
 * Process-wide singleton that wraps Google Cloud Messaging. init must run before register,
 * otherwise the service intent carries a null senderId. register starts RegisterationIntentService
 * with the sender id, and unregister deletes the InstanceID. Tokens and pushes are forwarded to
 * the single listener currently set, and are dropped when none is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.tuya.gcmpushsdk.IPushListener;
import com.tuya.gcmpushsdk.ITokenListener;
import com.tuya.gcmpushsdk.RegisterationIntentService;

import java.io.IOException;

public class GcmManager {
    private ITokenListener tokenListener;
    private IPushListener pushListener;

    private static GcmManager instance;
    protected String senderId;
    public GoogleCloudMessaging gcm;

    private GcmManager() {

    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized GcmManager getInstance() {
        if(instance == null) {
            instance = new GcmManager();
        }

        return instance;
    }
    public void init(Context context, String senderId) {
        gcm = GoogleCloudMessaging.getInstance(context);
        this.senderId = senderId;
    }
    public void register(Context context) {
        Intent intent = new Intent(context, RegisterationIntentService.class);
        intent.putExtra("senderId", senderId);
        context.startService(intent);
    }
    public void unregister(Context context) {
        InstanceID instanceID = InstanceID.getInstance(context);
        try {
            instanceID.deleteInstanceID();
        } catch (IOException e) {
            // The failure is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }


    public void setTokenListener(ITokenListener listener) {
        this.tokenListener = listener;
    }

    public void setPushListener(IPushListener listener) {
        this.pushListener = listener;
    }

    public void dispatchPush(PushMessage pushMessage) {
        if (pushListener != null) {
            pushListener.onPushReceived(pushMessage);
        }

    }

    public void onTokenReceived(String token) {
        Log.d("GcmManager", "token received");
        if (tokenListener != null) {
            tokenListener.onTokenReceived(token);
        }
    }
}
