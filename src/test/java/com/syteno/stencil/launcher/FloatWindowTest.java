/*
 * Robolectric tests of FloatWindowService, which places a small floating view and swaps it for a
 * panel when tapped. launcherInFront makes a launcher resolve for HOME and sit on top of the
 * running tasks, which the service checks. windows reads the views added to the window manager,
 * and waitForWindow polls until the first one has the expected type. openPanel taps that view, and
 * tap lays the panel out and clicks the item that has a given name. Tapping a device or a group
 * must change lamp1's switch both in the SDK cache and in the cloud.
 */
package com.syteno.stencil.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatWindowTest extends AppTestBase {

    /** The SDK's device cache outlives a test; start from the cloud's seed state. */
    @Before
    public void forgetCachedDevices() {
        TuyaSmartDevice.getInstance().onDestroy();
    }

    /** A launcher is in front, as the service's home check sees it. */
    private static void launcherInFront(Context app) {
        // The resolve entry and the top task must name the same package and class for the launcher
        // to count as in front.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "org.example.launcher";
        launcher.activityInfo.name = "Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("org.example.launcher", "Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static List<View> windows(Context app) {
        // Views are listed in the order they were added. The tests treat index 0 as the floating
        // window.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Depth-first search for the first TextView whose text equals the name exactly. Returns null
     * if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitForWindow(Context app, Class<?> type) throws InterruptedException {
        // Polls up to 200 × 20 ms, about 4 s, running main-looper work each round. The final
        // assert fails if the window never appeared.
        for (int i = 0; i < 200 && (windows(app).isEmpty() || !type.isInstance(windows(app).get(0))); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(type.isInstance(windows(app).get(0)));
    }

    /** Taps the small float window, which opens the panel. */
    private static View openPanel(Context app) {
        long now = SystemClock.uptimeMillis();
        View small = windows(app).get(0);
        // A down and an up at the same point, 50 ms apart, make a tap. After idle the panel has
        // replaced the small view at index 0.
        small.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertTrue(windows(app).get(0) instanceof FloatWindowBigView);
        return windows(app).get(0);
    }

    /** Lays the panel out as the window would and taps the item with that name. */
    private static void tap(View panel, String name) {
        // Lays the panel out at 900 × 800 so its item views exist before they are searched for by
        // text.
        panel.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 900, 800);
        View item = find(panel, name);
        // Climbs from the matched label to the first parent that has a click listener, which is
        // the item row.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
    }

    @Test
    public void aTapOnTheFloatWindowTogglesADeviceOrAGroupSwitch() throws Exception {
        loginAs("u1");
        Context app = RuntimeEnvironment.getApplication();
        launcherInFront(app);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        waitForWindow(app, FloatWindowSmallView.class);

        tap(openPanel(app), "Desk lamp");
        // the lamp's report comes back over MQTT
        waitFor(() -> Boolean.FALSE.equals(TuyaSmartDevice.getInstance().getDps("lamp1", "lamp1").get("1")));
        // The cloud record must also show the lamp as off.
        assertEquals(false, TuyaCloud.getInstance().find("devices", "devId", "lamp1").getJSONObject("dps").get("1"));
        windows(app).get(0).findViewById(R.id.bt_panel_close).performClick();
        tap(openPanel(app), "All lamps");
        // Tapping the group sets lamp1's switch back to true in the cloud.
        assertEquals(true, TuyaCloud.getInstance().find("devices", "devId", "lamp1").getJSONObject("dps").get("1"));
        // Destroys the service so it does not outlive the test.
        service.destroy();
    }
}
