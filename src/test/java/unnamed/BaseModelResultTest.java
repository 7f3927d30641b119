/*
 * Checks that a model loading messages for a signed-in seed user delivers them through the handler
 * it was given. The model posts its answer to the main looper, so idle() must run before the
 * received list is read. The test expects the first message to have what 2 and to carry a Result
 * whose list starts with the seeded welcome text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syteno.stencil.bean.MessageFacadeBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;

public class BaseModelResultTest extends AppTestBase {
    /**
     * Filled on the main looper by the handler below, in order of arrival.
     */
    private final List<Message> received = new ArrayList<>();
    private final SafeHandler handler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original message once handleMessage
            // returns, which would clear what and obj before the asserts.
            received.add(Message.obtain(msg));
            return true;
        }
    });

    @Test
    public void seededDataComesBackThroughTheModelsHandler() {
        loginAs("u1");
        new MessageModel(RuntimeEnvironment.getApplication(), handler).loadMessages();
        idle();
        assertEquals(2, received.get(0).what);
        List<?> messages = (List<?>) ((Result) received.get(0).obj).getObj();
        assertEquals("Welcome to your smart home", ((MessageFacadeBean) messages.get(0)).getMsgContent());
    }
}
