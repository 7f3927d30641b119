package testsupport;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: each test starts from the seed data (data/cloud.json, named by
 * surefire's tuya.cloud.data) with nobody signed in on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetCloud() {
        TuyaCloud.reset();
        TuyaSmartUserManager.getInstance().removeUser();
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
}
