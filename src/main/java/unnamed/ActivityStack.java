/*
 * Keeps a static list of weakly held activities so they can be finished together, plus device
 * build values read once at class load. addActivity and removeActivity find entries through
 * indexOf, and finishAll hands the SDK executor a task that finishes each live activity and then
 * empties the list.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.tuya.smart.android.base.executor.TuyaExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStack {
    private static ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final String deviceModel = Build.MODEL;

    public static void removeActivity(Activity activity) {
        int index = indexOf(activity);
        if (index != -1) {
            activities.remove(index);
        }
    }

    public static void finishAll() {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<Activity> activity : activities) {
                    // An entry whose activity was already collected returns null from get() and is
                    // skipped; the clear below drops it anyway.
                    if (activity != null && activity.get() != null) {
                        activity.get().finish();
                    }
                }
                activities.clear();
            }
        });
    }

    public static void addActivity(final Activity activity) {
        WeakReference<Activity> act = new WeakReference<Activity>(activity);
        // Adding the same activity twice keeps a single entry, because indexOf compares referents
        // with ==.
        if (indexOf(activity) == -1) {
            activities.add(act);
        }
    }

    // WeakReference has no value equality, so entries are matched by their referent
    private static int indexOf(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() == activity) {
                return i;
            }
        }
        return -1;
    }

}
