package unnamed;

import com.tuya.smart.login.base.activity.BindCellphoneActivity;
import com.tuya.smart.login.base.activity.BindCellphoneSuccActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;

/**
 * Routes of the login module: the login entry, and binding a phone number (or changing the bound one).
 */
public class SocialLoginEntry extends ActionProvider {
    @Override
    public String getName() {
        return "SocialLoginEntry";
    }

    @Override
    protected void registerRoutes() {
        addRoute("login_register", LoginWithRegisterActivity.class);
        addRoute("bind_cellphone", BindCellphoneActivity.class);
        addRoute("bind_cellphone_change", BindCellphoneSuccActivity.class);
    }
}
