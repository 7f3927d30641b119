/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it records the app version
 * and Build fields, builds the stack trace and its cause chain as text, logs and uploads that
 * text, shows it in a toast, and then kills the process. init must run first, because it sets the
 * context and keeps the previous default handler. uncaughtException drives handleException, which
 * calls collectDeviceInfo and then uploadCrashLog.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static String TAG = "MyCrash";

    private Context context;
    /**
     * Eagerly created singleton; the private constructor forces every caller through getInstance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Map<String, String> crashInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The previous default is saved before it is replaced, so a throwable that handleException
        // rejects can still be passed on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // handleException returns false only for a null throwable. Only then, and only if a
        // previous handler was saved, does that handler take over; every other case ends in the
        // pause and kill below.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Together with the 3000 ms sleep inside handleException, a handled crash waits about
            // 6 seconds before the process is killed and exit(1) is called.
            SystemClock.sleep(3000);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Returns true whenever ex is non-null, even if collecting or uploading throws, because the
     * catch only prints that failure.
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {

            // 搜集设备信息
            collectDeviceInfo(context);
            // 上传崩溃日志
            final String result = uploadCrashLog(ex);

            // A Toast needs a thread with a prepared Looper, so a new thread prepares one and then
            // loops. Looper.loop does not return, which keeps the toast's message queue serviced.
            new Thread() {
                @Override
                public void run() {
                    // 在新线程中准备Looper后显示Toast提示
                    Looper.prepare();
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
            // While this thread sleeps, the toast thread and the upload get time to run before
            // uncaughtException ends the process.
            SystemClock.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Fills crashInfo with the version name and code, plus every declared field of Build under the
     * field's own name. Later puts with the same key overwrite earlier ones.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // Appending "" turns a null versionName into the text "null" instead of throwing.
                String versionName = pi.versionName + "";
                String versionCode = pi.versionCode + "";
                crashInfo.put("versionName", versionName);
                crashInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // field.get(null) reads static values. If a value is null, toString throws; the
                // per-field catch logs it and the loop goes on to the remaining fields.
                crashInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * The declared Exception is never thrown out of this method, because the whole body is caught;
     * the result is whatever text was built before any failure.
     */
    private String uploadCrashLog(Throwable ex) throws Exception {

        String result = "";
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // After the full trace, the loop writes a separate trace for each nested cause, from
            // the outermost inward.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            result = writer.toString();
            // The text goes to the server log before the upload starts, so it is logged even if
            // the upload call throws.
            L.logToServer(TAG, result);

            // Both the success and failure callbacks end in empty methods, so the upload's outcome
            // has no effect on the crash flow.
            new CommonBusiness().updateLog(result, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    onUpdateLogFailed(businessResponse, aBoolean, s);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    onUpdateLogSuccess(businessResponse, aBoolean, s);
                }

                public void onUpdateLogSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                }

                public void onUpdateLogFailed(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                }
            });


        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return result;
    }
}
