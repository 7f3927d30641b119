/*
 * Runs password login with either a phone number or an email. The constructor loads a default
 * country into the view, the country list can replace it through request code 1, and login sends
 * the credentials with the current phoneCode to LoginWithUsernameModel. Callbacks become messages
 * 15 (success) and 16 (error) on mHandler. handleMessage then stores the country, informs the view
 * and completes the login, or passes the error Result on to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.model.LoginWithUsernameModel;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginView;

public class UsernameLoginPresenter extends BasePresenter {
    private LoginWithUsernameModel loginModel;
    private String countryName;
    private String phoneCode;
    protected Activity activity;
    protected ILoginView view;

    public UsernameLoginPresenter(Context context, ILoginView view) {
        this.activity = (Activity)context;
        this.view = view;
        loginModel = new LoginWithUsernameModel(context, mHandler);

        initCountry();
    }

    private void initCountry() {
        CountryInfo countryData = CountryUtils.getCountryInfo(activity);
        countryName = countryData.getCountryName();
        phoneCode = countryData.getPhoneCode();
        // The phone code also goes to initCountryForSocialLogin, before the regular country
        // display.
        view.initCountryForSocialLogin(phoneCode);
        view.setCountry(countryName, phoneCode);
    }

    public void openCountryList() {
        EventTracker.trackEvent(activity, "login_country");
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // A picked country replaces the defaults, so the next login and the saved
                    // values use it.
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCode = data.getStringExtra("PHONE_CODE");
                    view.setCountry(countryName, phoneCode);
                }
                break;
        }
    }

    public void login(String userName, String password, int loginType) {

        // One callback serves both login kinds, so the view sees the same 15 and 16 codes either
        // way.
        ILoginCallback loginCallback = new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(15);
            }

            @Override
            public void onError(String errorCode, String error) {
                Message msg = MessageFactory.createErrorMessage(16, errorCode,
                        error);
                mHandler.sendMessage(msg);
            }
        };

        // 0: phone, 1: email
        if (loginType == 0) {
            loginModel.loginWithPhone(phoneCode, userName, password, loginCallback);
        } else if (loginType == 1) {
            // Email login is given phoneCode as well; any loginType other than 0 or 1 sends
            // nothing, and no message follows.
            loginModel.loginWithEmail(phoneCode, userName, password, loginCallback);
        }
    }

    private void saveLoginInfo() {
        GlobalPreferences.putString("countryName", countryName);
        GlobalPreferences.putString("phoneCode", phoneCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 15:
                // The country is saved before the view is told and before finishAll, unlike the
                // phone-code presenter, which saves it last.
                saveLoginInfo();
                view.modelResult(msg.what, null);
                LoginSuccessHandler.handleLoginSuccess(activity);
                break;
            case 16:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        // Both codes still reach the parent handler, and its result is returned.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the parent's cleanup.
        loginModel.onDestroy();
    }
}
