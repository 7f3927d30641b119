/*
 * Runs a timer that checks every 500 ms whether the front task belongs to a home-screen app and
 * shows, hides or refreshes the small floating window to match. The check runs on the Timer's
 * background thread. Every window change is posted to a Handler created along with the service, so
 * the FloatWindowController calls run on the main thread. Start commands after the first reuse the
 * existing timer, and onDestroy cancels it.
 */
package com.syteno.stencil.launcher;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FloatWindowController;

public class FloatWindowService extends Service {

    private Timer timer;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null guard keeps repeated startService calls from stacking extra timers that would
        // each poll.
        if (timer == null) {
            timer = new Timer();
            // The first check runs at once, then repeats every 500 ms at a fixed rate.
            timer.scheduleAtFixedRate(new HomeCheckTask(), 0, 500);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which is harmless since this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is created only in onStartCommand, so that method must have run before the
        // service is destroyed.
        timer.cancel();
        timer = null;
    }

    /**
     * 是否是Home
     */
    private boolean isHome() {
        boolean result = false;
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested; an empty result leaves the answer false.
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        if (!rti.isEmpty()) {
            // Home packages are queried again on every check, so a launcher installed while the
            // service runs is picked up.
            List<String> homeList = getHomes();
            if (!homeList.isEmpty()) {
                // Example: if home activities resolve to packages A and B and the front task's top
                // activity is in B, the result is true; if it is in C, it is false.
                result = homeList.contains(rti.get(0).topActivity.getPackageName());
            }
        }
        return result;
    }

    /**
     * 获得属于HOME的所有应用程序的名字
     *
     * @return 返回包含所有包名的字符串列表
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // Every activity that handles ACTION_MAIN with CATEGORY_HOME counts as a home app;
        // MATCH_DEFAULT_ONLY keeps only those that also accept CATEGORY_DEFAULT.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    // 定时器每隔500ms执行一次
    class HomeCheckTask extends TimerTask {
        @Override
        public void run() {
            // There are four cases. At home with no window shown, the window is shown; away from
            // home with a window shown, both windows are hidden; at home with a window shown, the
            // window is refreshed. Away from home with no window shown, nothing happens.
            if (isHome() && !FloatWindowController.isWindowShowing()) {
                // The window calls are posted rather than made directly because run executes on
                // the Timer's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowController.showSmallWindow(getApplicationContext());
                    }
                });
            } else if (!isHome() && FloatWindowController.isWindowShowing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowController.hideSmallWindow(getApplicationContext());
                        FloatWindowController.hideBigWindow(getApplicationContext());
                    }
                });
            } else if (isHome() && FloatWindowController.isWindowShowing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowController.updateWindow(getApplicationContext());
                    }
                });
            }
        }
    }
}
