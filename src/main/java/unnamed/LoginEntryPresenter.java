/*
 * Presents an entry screen with two paths: opening the login page, or starting account input after
 * logging a tracking event. It owns a RegisterBusiness created with the shared handler and
 * releases it in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.view.ILoginWithRegisterView;

public class LoginEntryPresenter extends BasePresenter {
    private final ILoginWithRegisterView view;
    private Context context;
    private final RegisterBusiness model;

    public LoginEntryPresenter(Context context, ILoginWithRegisterView view) {
        this.context = context;
        this.view = view;
        model = new RegisterBusiness(context, mHandler);
    }

    public void openLoginPage() {
        // The casts require the context given to the constructor to be an Activity, or they throw
        // ClassCastException.
        ActivityNavigator.startActivityByClass((Activity)context, LoginActivity.class, 0, false);
    }

    public void openAccountInput() {
        EventTracker.trackEvent(context, "event_login_reg");
        AccountInputActivity.gotoAccountInputActivity((Activity)context, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
