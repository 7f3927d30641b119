/*
 * Chooses and starts one push channel, GCM or Umeng, from manifest meta-data and the network
 * region, and records the choice in the global preference push_chanel_select, where true means
 * GCM. unregisterPush and refreshPush read that flag to undo or repeat the matching channel. Umeng
 * registration runs as a background task; its success callback sets registered and, for a
 * logged-in user, binds the device alias and sends the token to the backend through BusinessApi.
 * The alias is the phone's device ID, cached in aliasId until unbinding clears it.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.push.notify.TuyaNotifyService;
import com.tuya.smart.router.RouterApp;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.app.StencilApp;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class PushHelper {

    private static PushHelper instance;
    private boolean registered = false;

    private String aliasId;

    private PushHelper() {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls build only
     * one.
     */
    public synchronized static PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }

        return instance;
    }

    public void initPushChannel() {
        // Lookup failures and absent keys both count as not configured, since isEmpty accepts both
        // null and empty values.
        boolean isSenderId = !TextUtils.isEmpty(UriUtils.getMetaData("SENDER_ID", StencilApp.context));
        boolean isUmengNotEmpty = !TextUtils.isEmpty(UriUtils.getMetaData("UMENG_APPKEY", StencilApp.context));
        L.d("PushHelper", "isUmengNotEmpty---" + isUmengNotEmpty + "--isSenderId--" + isSenderId);
        if (isUmengNotEmpty && isSenderId) {
            // With both keys set, only the main process or a process whose name contains :channel
            // goes on; any other process returns without writing the preference.
            if (!StencilApp.PROCESS_NAME.equals(StencilApp.PACKAGE_NAME) && !StencilApp.PROCESS_NAME.contains(":channel"))
                return;
            L.d("PushHelper", "getRegion()--" + TuyaSmartNetWork.getRegion());
            // The region then decides: any region other than AY takes the GCM branch.
            initChannel(isForeignRegion());
        } else if (isSenderId) {
            L.d("PushHelper", "initGcm()");
            // When only one key is configured, that channel is used regardless of region or
            // process.
            initChannel(true);
        } else if (isUmengNotEmpty) {
            L.d("PushHelper", "initUmeng()");
            initChannel(false);
        }
    }

    private boolean isForeignRegion() {
        return TuyaSmartNetWork.getRegion() != TuyaSmartNetWork.RegionConfig.AY;
    }


    private void initChannel(boolean isForeign) {
        if (isForeign) {
            L.d("PushHelper", "国外");
            initGcm2();
        } else {
            L.d("PushHelper", "国内");
            initUmeng2();
        }
        // The flag records the branch taken even when GCM setup was skipped for lack of Play
        // Services, so unregisterPush later still takes the GCM path.
        GlobalPreferences.putBoolean("push_chanel_select", isForeign);
    }


    private void initGcm2() {
        if (PlayServicesChecker.isPlayServicesAvailable(StencilApp.context)) {
            GcmManager.getInstance().init(StencilApp.context, UriUtils.getMetaData("SENDER_ID", StencilApp.context));
        }
    }

    public void initUmeng2() {
        // registered becomes true only in the success callback, so calls made before that callback
        // fires run this setup again.
        if (!registered) {
            L.d("PushHelper", "initUmeng()");
            PushHelper pushHelper = PushHelper.getInstance();
            pushHelper.initPushAgent();
            // The lifecycle observer and debug mode are set on the calling thread, while the
            // network registration goes to a Coordinator task.
            StencilApp.getInstance().registerCrossActivityLifecycleCallback(new UmengLifecycleObserver());
            PushAgent.getInstance(StencilApp.getInstance()).setDebugMode(true);
            Coordinator.runTask(new Coordinator.TaggedRunnable("initUmengPush") {
                @Override
                public void run() {
                    try {
                        registerUmengPush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventTracker.trackException(TuyaSdk.getApplication(), e);
                    }
                }
            });
        }
    }

    private void registerUmengPush() {
        L.d("PushHelper", "initUmengPush");
        PushAgent mPushAgent = PushAgent.getInstance(StencilApp.getInstance());
        mPushAgent.setDebugMode(false);//false为线上环境
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                L.d("PushHelper", "device token: " + deviceToken);
                // Set before the login check, so a later refreshPush can still upload the token
                // for a user who logs in afterwards.
                registered = true;

                if (TuyaUser.getUserInstance().isLogin()) {
                    uploadPushToken();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                L.d("PushHelper", "register failed: " + s + " " + s1);
            }
        });
    }

    public void initPushAgent() {
        L.d("PushHelper", "init push");
        // Registers TuyaNotifyService as the push intent service class and takes debug mode from
        // the build flag.
        PushAgent.getInstance(RouterApp.getInstance()).setDebugMode(BuildFlags.isDebug);
        PushAgent.getInstance(RouterApp.getInstance()).setPushIntentServiceClass(TuyaNotifyService.class);
        PushAgent.getInstance(RouterApp.getInstance()).setPushCheck(true);
    }


    public void unregisterUmeng() {
        if (isUmengRegistered()) {
            L.e("PushHelper", "umeng unRegister ");
            unbindUmengAlias();
        }
    }

    public void unregisterPush() {
        // true means initChannel last chose the GCM branch.
        boolean isGcm = GlobalPreferences.getBoolean("push_chanel_select");
        L.d("PushHelper", "isGcm----" + isGcm);
        if (isGcm) {
            PushManager.unregisterGcm();
        } else {
            unregisterUmeng();
        }
        GlobalPreferences.remove("push_chanel_select");
    }


    private boolean isUmengRegistered() {
        return !TextUtils.isDigitsOnly(PushAgent.getInstance(StencilApp.context).getRegistrationId());
    }

    private String getUmengDeviceId() {
        String umengDeviceId = PushAgent.getInstance(StencilApp.context).getRegistrationId();
        L.d("PushHelper", "umeng getDeviceId " + umengDeviceId);
        return umengDeviceId;
    }

    private void bindUmengAlias() {
        PushAgent.getInstance(StencilApp.context).addAlias(getAliasId(), "TUYA_SMART", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                L.d("PushHelper", "umeng addAlias " + success + " msg " + message);
            }
        });
    }

    public String getAliasId() {
        // Returns the cached alias when set; otherwise it reads the device ID and caches it, so an
        // empty device ID is read again on every call.
        if (!TextUtils.isEmpty(aliasId)) {
            return aliasId;
        }

        aliasId = PhoneUtil.getDeviceID(StencilApp.context);

        L.d("PushHelper", "AliasId:" + aliasId);

        return aliasId;
    }

    private void unbindUmengAlias() {
        L.d("PushHelper", "unBindUmengUser");
        String aliasId = getAliasId();
        if (!TextUtils.isEmpty(aliasId)) {
            PushAgent.getInstance(StencilApp.context).removeAlias(aliasId, "TUYA_SMART", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    L.d("PushHelper", "umeng unBindUser " + success + " msg " + message);
                }
            });
        }

        // Cleared even when removal was skipped, so the next bind reads the device ID afresh.
        this.aliasId = null;

        // Clearing the flag here as well means calling unregisterUmeng alone also forgets the
        // chosen channel.
        GlobalPreferences.remove("push_chanel_select");
    }

    private synchronized void syncPushChannel() {
        // GCM is set up again, while Umeng uploads only after a registration in this process has
        // succeeded.
        boolean isGcm = GlobalPreferences.getBoolean("push_chanel_select");
        if (isGcm) {
            PushManager.initGcm();
        } else {
            if (registered) {
                uploadPushToken();
            }
        }
    }

    private void uploadPushToken() {
        // The alias is bound first; the token is then sent only when the registration ID is
        // non-empty and the user is logged in.
        bindUmengAlias();

        String deviceId = getUmengDeviceId();
        L.d("PushHelper", "deviceId: " + deviceId);

        if (!TextUtils.isEmpty(deviceId)) {
            if (TuyaSmartUserManager.getInstance().isLogin()) {
                String aliasId = getAliasId();

                if (!TextUtils.isEmpty(aliasId)) {
                    // Sends the alias, language code 1 for Chinese or 0 otherwise, the
                    // registration ID and the channel name umeng.
                    new BusinessApi().registerPush(aliasId, TyCommonUtil.isZh(StencilApp.context) ? 1 : 0, deviceId, "umeng");
                } else {
                    L.e("PushHelper", "aliasId get fail.");
                }
            }
        }
    }

    public void refreshPush() {
        syncPushChannel();
    }
}
