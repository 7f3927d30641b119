/*
 * Registers the "browser" route to BrowserActivity under the provider name "StencilProvider".
 */
package unnamed;

import com.syteno.stencil.base.activity.BrowserActivity;

public class BrowserRouterProvider extends ActionProvider {
    @Override
    protected void registerRoutes() {
        addRoute("browser", BrowserActivity.class);
    }

    @Override
    public String getName() {
        return "StencilProvider";
    }

}
