package unnamed;

import android.content.Intent;

import com.tuya.smart.personal.base.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;

public class UrlParserTest extends AppTestBase {

    @Test
    public void schemeUrlGivesRouteAndDecodedParameters() {
        UrlParser parser = new UrlParser("syteNo://browser?url=http%3A%2F%2Fexample.com%2Fa&title=Help");
        assertEquals("browser", parser.getPath());
        assertEquals("Help", parser.getParams().get("title"));
        assertEquals("http://example.com/a", parser.getParams().get("Uri"));
    }

    @Test
    public void tabRoutesCarryTheirTab() {
        assertEquals("0", new UrlParser("syteNo://devList").getParams().get("TAB_FRGMENT"));
        assertEquals("2", new UrlParser("syteNo://profiles?x=1").getParams().get("TAB_FRGMENT"));
    }

    /** A parameter with no value (as a message's link or a scanned code may carry) is empty, and the link opens its screen. */
    @Test
    public void aParameterWithoutValueIsEmptyAndTheLinkStillOpens() {
        Intent intent = new UrlParser("syteNo://messageCenter?from=&x").buildIntent(RuntimeEnvironment.getApplication());
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra("from"));
    }
}
