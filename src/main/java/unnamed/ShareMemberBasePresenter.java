package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.tuya.smart.sdk.TuyaUser;

/**
 * Base of the add-member screens: the member is given by a mobile number under the country code,
 * which starts as the signed-in user's own and can be picked from the country list.
 */
public abstract class ShareMemberBasePresenter extends BasePresenter {
    protected final Activity activity;
    protected final Context context;
    protected final ISharedMemberAddView view;
    protected String countryCode;

    public ShareMemberBasePresenter(Activity activity, ISharedMemberAddView view) {
        this.activity = activity;
        this.context = activity;
        this.view = view;
        User user = TuyaUser.getUserInstance().getUser();
        countryCode = user == null ? "" : user.getPhoneCode();
        view.setCountry(countryCode, "+" + countryCode);
    }

    public void openCountryList() {
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), 1);
    }

    /** The country list's answer: its phone code is the member's. */
    public void onCountryPicked(Intent data) {
        countryCode = data.getStringExtra("PHONE_CODE");
        view.setCountry(countryCode, "+" + countryCode);
    }

    protected boolean isValidMobile(String mobile) {
        return AppRestartUtil.isValidMobile(mobile);
    }

    /** The submit of the devices' screen: shares the devices with the member typed. */
    public void submitShare() {
    }

    /** The submit of a group's screen: adds the member typed to the group. */
    public void addMemberToGroup() {
    }
}
