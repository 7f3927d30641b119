package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * What follows a successful login, run through the router: push picks its channel again for the new user's region
 * ("initPush"; a logout clears the choice), binds the new user ("afterLoginBind"), then the home screen opens
 * ("loginSuccess").
 */
public class LoginActionBusiness extends ActionBusiness {
    private final List<ActionParams> actions = new ArrayList<>();

    public void init() {
        actions.clear();
        actions.add(new ActionParams("PushProvider", "initPush"));
        actions.add(new ActionParams("PushProvider", "afterLoginBind"));
        actions.add(new ActionParams("HomeProvider", "loginSuccess"));
    }

    public void execute(Context context) {
        for (ActionParams action : actions) {
            action.setContext(context);
            runAction(action);
        }
    }
}
