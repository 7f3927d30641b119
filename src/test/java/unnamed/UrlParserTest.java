/*
 * Checks how UrlParser splits an app scheme URL into its route and its parameters, and which tab
 * it gives to the tab routes.
 */
package unnamed;

import org.junit.Test;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;

public class UrlParserTest extends AppTestBase {

    @Test
    public void schemeUrlGivesRouteAndDecodedParameters() {
        UrlParser parser = new UrlParser("syteNo://browser?url=http%3A%2F%2Fexample.com%2Fa&title=Help");
        assertEquals("browser", parser.getPath());
        assertEquals("Help", parser.getParams().get("title"));
        // The url parameter comes back percent-decoded and under the key "Uri", not under "url".
        assertEquals("http://example.com/a", parser.getParams().get("Uri"));
    }

    @Test
    public void tabRoutesCarryTheirTab() {
        // devList gives tab "0" and profiles gives tab "2"; other query parameters do not change
        // the tab.
        assertEquals("0", new UrlParser("syteNo://devList").getParams().get("TAB_FRGMENT"));
        assertEquals("2", new UrlParser("syteNo://profiles?x=1").getParams().get("TAB_FRGMENT"));
    }
}
