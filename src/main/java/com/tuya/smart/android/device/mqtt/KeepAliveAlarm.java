/*
 * Uses a wake-up alarm to prompt the local connection manager to connect. `start` registers a
 * receiver for a custom broadcast action, builds a `PendingIntent` for that action and schedules
 * the first alarm 3000 ms later. `schedule` sets a one-shot alarm, so any further alarm needs
 * another `schedule` call, and nothing in this class makes one. `schedule` depends on the
 * `PendingIntent` that `start` creates, so `start` must run first. `stop` cancels the alarm and
 * unregisters the receiver.
 */
package com.tuya.smart.android.device.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tuya.smart.common.LocalConnectionManager;

public class KeepAliveAlarm {
    public static final String INTENT_ACTION_KEEP_ALIVE = "com.tuya.intent.action.KEEP_ALIVE";
    static final String TAG = "KeepAliveAlarmggg";

    /**
     * Records whether the receiver was registered, so that `stop` only unregisters after a
     * `start`.
     */
    private volatile boolean hasStarted = false;
    private LocalConnectionManager mMqttModel;
    private Context mContext;
    private BroadcastReceiver alarmReceiver;
    private PendingIntent pendingIntent;

    public KeepAliveAlarm(Context context, LocalConnectionManager mqttModel) {
        mContext = context;

        mMqttModel = mqttModel;
        alarmReceiver = new AlarmReceiver();
    }

    public void start() {
        mContext.registerReceiver(alarmReceiver, new IntentFilter(INTENT_ACTION_KEEP_ALIVE));
        Intent intent = new Intent(INTENT_ACTION_KEEP_ALIVE);
        // With request code 0 and `FLAG_UPDATE_CURRENT`, repeated starts reuse the same
        // `PendingIntent`, so a later alarm set with it replaces the earlier one.
        pendingIntent = PendingIntent.getBroadcast(mContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        schedule(3000);
        hasStarted = true;
    }

    public void stop() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // `pendingIntent` is null when `stop` runs before `start`.
        if (pendingIntent != null) alarmManager.cancel(pendingIntent);
        Log.d(TAG, "Unregister alarmreceiver");
        if (hasStarted) {
            hasStarted = false;
            // Android throws `IllegalArgumentException` when the receiver is not registered; that
            // case is swallowed here.
            try {
                mContext.unregisterReceiver(alarmReceiver);
            } catch (IllegalArgumentException e) {
                //Ignore unregister errors.
            }
        }
    }

    public void schedule(long delayInMilliseconds) {
        long nextAlarmInMilliseconds = System.currentTimeMillis() + delayInMilliseconds;
        Log.d(TAG, "Schedule next alarm at " + nextAlarmInMilliseconds);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // `RTC_WAKEUP` measures the time on the wall clock and wakes the device. For example, a
        // delay of 3000 fires 3000 ms after the current `currentTimeMillis`.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);

    }

    class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The alarm count falls back to -1 when the extra is absent, and it is only logged.
            int count = intent.getIntExtra(Intent.EXTRA_ALARM_COUNT, -1);
            Log.d(TAG, "Ping " + count + " times.");
            Log.d(TAG, "Check time :" + System.currentTimeMillis());
            // Each alarm delivery triggers a single `connect` call on the manager, if one was
            // given.
            if (null != mMqttModel) {
                mMqttModel.connect();
            }
        }
    }
}
