/*
 * Maps provider names to providers and copies each provider's routes into one shared
 * ActivityRouter when the provider is registered.
 */
package unnamed;

import java.util.HashMap;

public class ProviderRegistry {
    private HashMap<String, ActionProvider> providers = new HashMap<>();
    private ActivityRouter routers = new ActivityRouter();

    public void registerProvider(ActionProvider provider) {
        registerRoutes(provider);
        // A repeated name replaces the earlier provider, but its routes stay in the router, and
        // routes added after registration are not copied.
        providers.put(provider.getName(), provider);
    }

    private void registerRoutes(ActionProvider provider) {
        routers.addRoutes(provider.getRoutes());
    }

    public ActivityRouter getRouters() {
        return routers;
    }

    public ActionProvider getProvider(String providerName) {
        return providers.get(providerName);
    }
}
