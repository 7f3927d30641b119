/*
 * Reports whether a network is available, checked against the application's stored context.
 */
package unnamed;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.common.utils.NetworkUtil;

public class NetworkChecker {

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(StencilApp.context);
    }
}
