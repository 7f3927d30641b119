/*
 * Registers the app's sixteen route and action providers on the given router in a single call, one
 * new instance each.
 */
package unnamed;

public class RouterRegistry {
    /**
     * Each call creates fresh provider instances, so calling it twice hands the router a second
     * set of all sixteen.
     */
    public static void registerRouters(Router routerProxy) {
        routerProxy.registerProvider(new SplashRouteProvider());
        routerProxy.registerProvider(new SceneActionProvider());
        routerProxy.registerProvider(new PushActionProvider());
        routerProxy.registerProvider(new NotificationProvider());
        routerProxy.registerProvider(new MessageProvider());
        routerProxy.registerProvider(new HomeProvider());
        routerProxy.registerProvider(new PersonalActionProvider());
        routerProxy.registerProvider(new ScanProvider());
        routerProxy.registerProvider(new TuyaConfigRouteProvider());
        routerProxy.registerProvider(new SocialLoginEntry());
        routerProxy.registerProvider(new CameraActivityProvider());
        routerProxy.registerProvider(new LinkRouteProvider());
        routerProxy.registerProvider(new BrowserRouterProvider());
        routerProxy.registerProvider(new CommonRouteProvider());
        routerProxy.registerProvider(new ShareActionProvider());
        routerProxy.registerProvider(new LocationProvider());
    }
}
