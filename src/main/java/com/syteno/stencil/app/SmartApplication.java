/*
 * Tracks how many activities exist and how many are started. Registered cross-activity callbacks
 * are told when either count goes from zero to one or from one back to zero. A lifecycle observer
 * registered in onCreate updates two atomic counters and keeps a weak reference to the most
 * recently created activity. A callback registered while activities already exist is caught up by
 * posting onCreated or onStarted to a static handler with that activity. The same handler backs
 * runOnUiThread.
 */
package com.syteno.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tuya.smart.android.common.task.SafeAsyncTask;
import com.tuya.smart.router.RouterApp;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SmartApplication extends RouterApp {
    /**
     * A copy-on-write list lets callbacks be registered or removed while the notification loops
     * iterate over it.
     */
    private final List<CrossActivityLifecycleCallback> mCrossActivityLifecycleCallbacks = new CopyOnWriteArrayList<>();
    private final AtomicInteger mCreationCount = new AtomicInteger();
    private final AtomicInteger mStartCount = new AtomicInteger();
    /**
     * Handler() binds to the Looper of the thread that initialises this class, and runOnUiThread
     * posts to that Looper.
     */
    private static final Handler mAppHandler = new Handler();
    /**
     * Holds the latest created activity weakly, so this reference does not keep the activity alive
     * after it is destroyed.
     */
    private WeakReference<Activity> mWeakActivity;

    public static void runOnUiThread(Runnable runnable) {
        mAppHandler.post(runnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new CrossActivityLifecycleCallbacks());

        SafeAsyncTask.init();
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback crossActivityLifecycleCallback) {
        // A null callback is only logged as a warning with a stack trace; nothing is thrown and
        // nothing is added.
        if (crossActivityLifecycleCallback == null) {
            RuntimeException re = new RuntimeException("registerCrossActivityLifecycleCallback must not be null");
            re.fillInStackTrace();
            Log.w("Pangu", "Called: " + this, re);
        } else {
            mCrossActivityLifecycleCallbacks.add(crossActivityLifecycleCallback);
            // Catch-up calls are posted rather than made directly, so they run after this method
            // returns, onCreated before onStarted.
            if (mCreationCount.get() > 0) {
                mAppHandler.post(new CallbackRunnable(crossActivityLifecycleCallback, "onCreated"));
            }
            if (mStartCount.get() > 0) {
                mAppHandler.post(new CallbackRunnable(crossActivityLifecycleCallback, "onStarted"));
            }
        }
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback crossActivityLifecycleCallback) {
        mCrossActivityLifecycleCallbacks.remove(crossActivityLifecycleCallback);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Logs how many milliseconds the base attachBaseContext call took.
        long start = System.currentTimeMillis();
        super.attachBaseContext(base);
        Log.d("SmartApplication",String.valueOf(System.currentTimeMillis()-start));

    }

    static public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    /**
     * Empty implementations of every lifecycle method, so a subclass overrides only the ones it
     * needs.
     */
    static public class AbstractActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Replays one named callback method for the latest created activity when the handler runs it.
     * Nothing is called if no activity was ever created or if it has been collected, and only
     * "onCreated" and "onStarted" are recognised.
     */
    public class CallbackRunnable implements Runnable {

        private CrossActivityLifecycleCallback callback;

        private String methodName;

        public CallbackRunnable(CrossActivityLifecycleCallback callback, String name) {
            this.callback = callback;
            this.methodName = name;
        }

        @Override
        public void run() {
            if (mWeakActivity != null) {
                Activity activity = mWeakActivity.get();
                if (activity != null && callback != null) {
                    if ("onCreated".equals(methodName)) {
                        callback.onCreated(activity);
                    } else if ("onStarted".equals(methodName)) {
                        callback.onStarted(activity);
                    }
                }
            }

            // The callback and name are cleared after the first run, so running the same instance
            // again does nothing.
            callback = null;
            methodName = null;
        }
    }

    public class CrossActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The reference is updated on every creation, so catch-up replays use the newest
            // activity even when the count was already above zero.
            mWeakActivity = new WeakReference<Activity>(activity);
            // getAndIncrement returns the old value, so callbacks fire only on the change from 0
            // to 1; a second activity moves the count from 1 to 2 and fires nothing.
            if (mCreationCount.getAndIncrement() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback crossActivityLifecycleCallback : mCrossActivityLifecycleCallbacks) {
                    crossActivityLifecycleCallback.onCreated(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (mStartCount.getAndIncrement() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback crossActivityLifecycleCallback : mCrossActivityLifecycleCallbacks) {
                    crossActivityLifecycleCallback.onStarted(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // decrementAndGet returns the new value, so onStopped fires only when the last started
            // activity stops, that is, when the count goes from 1 to 0.
            if (mStartCount.decrementAndGet() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback crossActivityLifecycleCallback : mCrossActivityLifecycleCallbacks) {
                    crossActivityLifecycleCallback.onStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The same 1 to 0 rule applies to created activities: onDestroyed fires only when the
            // last one is destroyed.
            if (mCreationCount.decrementAndGet() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback crossActivityLifecycleCallback : mCrossActivityLifecycleCallbacks) {
                    crossActivityLifecycleCallback.onDestroyed(activity);
                }
            }
        }
    }


}
