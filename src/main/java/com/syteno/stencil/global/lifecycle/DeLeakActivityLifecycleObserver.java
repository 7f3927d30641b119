/*
 * Clears the private factory reference held by each destroyed activity's LayoutInflater by setting
 * the field mPrivateFactory to null through reflection. The constructor looks the field up once,
 * and every later destroy event reuses it. If the lookup fails, the field stays null and the
 * destroy hook does nothing. Reflection errors are swallowed in both places.
 */
package com.syteno.stencil.global.lifecycle;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;

import com.syteno.stencil.app.SmartApplication;

import java.lang.reflect.Field;

public class DeLeakActivityLifecycleObserver extends SmartApplication.AbstractActivityLifecycleCallbacks {
    private Field layoutInflaterField;

    public DeLeakActivityLifecycleObserver() {
        if (Build.VERSION.SDK_INT >= 14) {
            Class<LayoutInflater> inflaterClass = LayoutInflater.class;
            try {
                layoutInflaterField = inflaterClass.getDeclaredField("mPrivateFactory");
                layoutInflaterField.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT >= 14) {
            if (layoutInflaterField != null) {
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // Setting null removes the inflater's reference to its private factory once
                    // the activity is gone.
                    layoutInflaterField.set(inflater, null);
                } catch (Exception e) {
                }
            }
        }
    }
}
