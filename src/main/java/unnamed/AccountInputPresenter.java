/*
 * Drives an account-entry screen: it fills the view with a default country name and phone code,
 * lets the user replace them from a country list opened for result, and passes the typed account
 * on to the password step. Request code 998 marks the country picker and 999 the password step,
 * and onActivityResult matches on these codes, so they must stay in step with the calls that start
 * each screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;

public class AccountInputPresenter extends BasePresenter{
    private IAccountInputView view;
    private Activity activity;
    private String countryName;
    private String phoneCode;

    public AccountInputPresenter(Activity activity, IAccountInputView view) {
        this.activity = activity;
        this.view = view;
        initCountry();
    }

    private void initCountry() {
        CountryInfo countryData = CountryUtils.getCountryInfo(activity);
        countryName = countryData.getCountryName();
        phoneCode = countryData.getPhoneCode();
        view.setCountryInfo(countryName, phoneCode);
    }

    public void openCountryList() {
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), 998);
    }

    public void goNext(int loginType) {
        // mode 1 is kept as is, anything else is passed on as 0
        int mode = 0;
        if(1 == view.getMode()) {
            mode = 1;
        }

        PasswordNavigator.navigate(activity, view.getAccount(), phoneCode, mode,
                loginType, 999);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    // Both extras replace the stored values before the view is refreshed, so a
                    // later goNext uses the picked phone code.
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCode = data.getStringExtra("PHONE_CODE");
                    view.setCountryInfo(countryName, phoneCode);
                }
                break;
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result from the password step closes this screen too, so the user does
                    // not come back to account entry.
                    activity.finish();
                }
                break;
        }
    }
}
