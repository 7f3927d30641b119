/*
 * Route provider registered under the name "SplashProvider"; all dispatch is left to the base
 * class.
 */
package unnamed;

public class SplashRouteProvider extends ActionProvider {
    @Override
    public String getName() {
        return "SplashProvider";
    }

    @Override
    public void dispatchAction(ActionParams action) {
        super.dispatchAction(action);
    }

}
