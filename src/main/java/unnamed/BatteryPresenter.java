/*
 * Holds battery state for a panel screen and manages a system battery broadcast receiver and a
 * partial wake lock on the activity's behalf. The constructor registers the presenter on the SDK
 * event bus, and each BatteryEventModel delivered through onEvent replaces the cached model that
 * getBatteryModel returns. The receiver is registered and unregistered by name. The wake lock is
 * toggled through setKeepAwake. onDestroy unregisters the receiver, releases the wake lock and
 * leaves the event bus, so it must be called once the activity is gone.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.reactnative.receiver.BatteryReceiver;
import com.syteno.stencil.event.BatteryChangedEvent;
import com.syteno.stencil.event.type.BatteryEventModel;

public class BatteryPresenter extends BasePresenter implements BatteryChangedEvent {

        protected final Context context;
        protected final Activity activity;
        private BatteryReceiver receiver;
        /**
         * Starts as an empty model and holds the most recent battery event until one arrives.
         */
        private BatteryEventModel batteryModel;
        private PowerManager.WakeLock wakeLock;

        public BatteryPresenter(Activity activity) {
            this.context = activity;
            this.activity = activity;
            this.batteryModel = new BatteryEventModel();

            // Bus registration is paired with the unregister in onDestroy; without that call the
            // presenter stays subscribed after the activity dies.
            TuyaSmartSdk.getEventBus().register(this);
        }

        public void registerReceiver(String name) {
            // Only the name "receiver_battery" is acted on; any other name, including null, is
            // ignored.
            if (TextUtils.equals(name, "receiver_battery")) {
                // The null check stops a second call from registering a second receiver that could
                // never be unregistered.
                if (receiver == null) {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    receiver = new BatteryReceiver();
                    activity.registerReceiver(receiver, filter);
                }
            }
        }

        public void unregisterReceiver(String name) {
            if (TextUtils.equals(name, "receiver_battery")) {
                if (receiver != null) {
                    activity.unregisterReceiver(receiver);
                    // Clearing the field allows a later registerReceiver call to register again
                    // and stops a repeat unregister from being attempted.
                    receiver = null;
                }
            }
        }

        public BatteryEventModel getBatteryModel() {
            return batteryModel;
        }

        public void setKeepAwake(boolean awake) {
            if (awake) {
                acquireWakeLock();
            } else {
                releaseWakeLock();
            }
        }

        private void acquireWakeLock() {
            if (null == wakeLock) {
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                // Asks for a partial wake lock combined with ON_AFTER_RELEASE; a second acquire is
                // skipped while a lock is already held.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
                if (null != wakeLock) {
                    wakeLock.acquire();
                }
            }
        }

        private void releaseWakeLock() {
            if (null != wakeLock) {
                wakeLock.release();
                // Nulling the field lets the next setKeepAwake(true) create a fresh lock and makes
                // repeated release calls no-ops.
                wakeLock = null;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver("receiver_battery");
            releaseWakeLock();
            TuyaSmartSdk.getEventBus().unregister(this);
        }

        @Override
        public void onEvent(BatteryEventModel eventModel) {
            batteryModel = eventModel;
        }
    }
