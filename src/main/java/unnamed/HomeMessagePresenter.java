/*
 * Home presenter variant that drives the message red dot. saveMessageStamp stores the user's
 * latest message stamp, sets the new-message flags and shows the dot. showPersonalTab clears the
 * center-tab flag and hides the dot before delegating. Both cast the view to IWhiteHomeView.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.base.view.IHomeView;
import com.tuya.smart.home.white.view.IWhiteHomeView;
import com.tuya.smart.sdk.TuyaUser;

public class HomeMessagePresenter extends HomePresenter {

    public HomeMessagePresenter(IHomeView view, Activity act) {
        super(view, act);
    }

    public void requestMessageStamp() {
        switchTab(3,true);
    }

    public void openMessageCenter() {
        new ProviderActionBusiness().addDevice(activity);
    }

    @Override
    protected void saveMessageStamp(Long timeStamp) {
        // The stamp is stored per user as uid#timestamp; for example, uid "u1" and timestamp 1000
        // give "u1#1000".
        String newUserStamp = TuyaUser.getUserInstance().getUser().getUid()+"#"+timeStamp;
        GlobalPreferences.putString("message_user_time_stamp", newUserStamp);
        GlobalPreferences.putBoolean("message_has_new", true);
        GlobalPreferences.putBoolean("home_center_tab_has_new", true);
        ((IWhiteHomeView)view).setVisibilityOfRedDot(true);
        new ProviderActionBusiness().getMenuList();
    }

    @Override
    public void showPersonalTab() {
        // Only the center-tab flag is cleared; message_has_new stays set.
        GlobalPreferences.putBoolean("home_center_tab_has_new", false);
        ((IWhiteHomeView)view).setVisibilityOfRedDot(false);
        super.showPersonalTab();
    }
}
