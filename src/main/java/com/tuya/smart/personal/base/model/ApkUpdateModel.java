/*
 * checkUpdate runs UpdateUtil.checkUpdateStatus on the calling thread, then posts the result to
 * the main looper. If onDestroy runs before that post executes, the destroyed flag makes the
 * callback get dropped.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;

/**
 * Checks the app update state (UpdateUtil.checkUpdateStatus) and hands it to the caller on the
 * main thread, unless destroyed first.
 */
public class ApkUpdateModel {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public interface UpdateCallback {
        void onUpdateStatus(UpdateDOWrapper result);
    }

    public ApkUpdateModel(Context context) {
    }

    public void checkUpdate(final UpdateCallback callback) {
        // Each call clears the flag, so the model works again after onDestroy.
        destroyed = false;
        final UpdateDOWrapper result = UpdateUtil.checkUpdateStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onUpdateStatus(result);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
