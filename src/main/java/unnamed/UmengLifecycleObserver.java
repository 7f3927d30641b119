/*
 * Configures the MobclickAgent analytics SDK from the activity lifecycle. Each created activity
 * posts an initialization task tagged "initUmeng" to the Coordinator. The most recently created
 * activity is kept until that same activity is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.task.Coordinator;
import com.syteno.stencil.app.SmartApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng related job.
 *
 */
public class UmengLifecycleObserver implements SmartApplication.CrossActivityLifecycleCallback {

    private Context activity;

    @Override
    public void onCreated(Activity activity) {
        this.activity = activity;
        Coordinator.postTask(new Coordinator.TaggedRunnable("initUmeng") {
            @Override
            public void run() {
                initUmengSdk();
            }
        });
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onDestroyed(Activity activity) {
        // Clearing only on a match keeps a newer activity's reference when an older one is
        // destroyed.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    private void initUmengSdk() {
        Logger.debug("UmengCrossActivityLifecycleObserver", "initUmeng");
        MobclickAgent.openActivityDurationTrack(false);
        // A session continues if the app returns within 30 * 1000 = 30000 ms.
        MobclickAgent.setSessionContinueMillis(30 * 1000);
        MobclickAgent.enableEncrypt(false);
        MobclickAgent.setDebugMode(BuildFlags.isDebug);
        try {
            // Uncaught exceptions are collected only in non-debug builds; any Throwable from this
            // call is ignored.
            MobclickAgent.setCatchUncaughtExceptions(!BuildFlags.isDebug);
        } catch (Throwable ignored) {
        }
    }
}
