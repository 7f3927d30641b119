package testsupport;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.SdkEnvProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: each test starts from the seed data (data/cloud.json, named by
 * surefire's tuya.cloud.data) with nobody signed in on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** This run's MQTT broker stand-in listens on a free port, apart from other runs on this machine. */
    @BeforeClass
    public static void pickMqttPort() throws IOException {
        if (System.getProperty(SdkEnvProvider.MQTT_PORT_PROPERTY) == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty(SdkEnvProvider.MQTT_PORT_PROPERTY, String.valueOf(socket.getLocalPort()));
            }
        }
    }

    @Before
    public void resetCloud() {
        TuyaCloud.reset();
        TuyaSmartUserManager.getInstance().removeUser();
    }

    /** Stands in front of the crash handler the app installs, which ends the process (and with it the test run). */
    public static class CrashGuard implements Thread.UncaughtExceptionHandler {
        public final Thread.UncaughtExceptionHandler installed;

        CrashGuard(Thread.UncaughtExceptionHandler installed) {
            this.installed = installed;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            System.err.println("Uncaught in " + thread.getName() + ", the app would have crashed:");
            ex.printStackTrace();
        }
    }

    /** A background thread left by a test that throws is reported, and the run goes on. */
    @Before
    public void guardTheTestProcess() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashGuard(Thread.getDefaultUncaughtExceptionHandler()));
    }

    /** FileProvider reads its roots once per process, but each test has its own files dir: drop them. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Signs the seeded user in, on the phone and in the cloud, as a finished login leaves them. */
    protected static User loginAs(String uid) {
        TuyaCloud cloud = TuyaCloud.getInstance();
        User user = JSON.parseObject(cloud.find("users", "uid", uid).toJSONString(), User.class);
        cloud.startSession(uid);
        TuyaSmartUserManager.getInstance().saveUser(user);
        return user;
    }

    /** Runs what the main looper has queued (cloud answers are posted there). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (device reports come over the network), 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
