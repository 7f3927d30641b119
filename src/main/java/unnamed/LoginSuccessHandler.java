/*
 * Completes a successful login: builds, initializes and runs a LoginActionBusiness, then calls
 * ActivityStack.finishAll.
 */
package unnamed;

import android.content.Context;

public class LoginSuccessHandler {
    public static void handleLoginSuccess(Context context) {
        LoginActionBusiness loginActionBusiness = new LoginActionBusiness();
        loginActionBusiness.init();
        loginActionBusiness.execute(context);
        ActivityStack.finishAll();
    }
}
