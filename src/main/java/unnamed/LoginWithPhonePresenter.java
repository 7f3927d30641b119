/*
 * Runs SMS-code login for a phone number. The constructor picks a default country, sendCode and
 * login call LoginWithPhoneModel, and each callback outcome becomes a message on mHandler: 12 for
 * code sent, 13 for send error, 15 for logged in, 16 for login error. handleMessage passes each
 * one to the view and adds side effects: 12 starts a 60-second resend countdown, and 15 completes
 * the login and stores the country. The sending flag is set by sendCode and cleared by a send
 * error or by the end of the countdown, and subclasses reuse phoneCode, view, sending and
 * showError.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.model.LoginWithPhoneModel;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.location.LocationBean;

public class LoginWithPhonePresenter extends BasePresenter {
    /**
     * Set by casting the constructor's context, so that context must be an Activity.
     */
    protected Activity activity;
    private LoginWithPhoneModel loginModel;
    protected ILoginWithPhoneView view;
    private String countryName;
    protected String phoneCode;
    private CountDownTimer countdownTimer;
    /**
     * True from sendCode until a send error or the end of the countdown; read through isSending.
     */
    protected boolean sending;

    public LoginWithPhonePresenter(Context context, ILoginWithPhoneView view) {
        this.activity = (Activity)context;
        loginModel = new LoginWithPhoneModel(context, mHandler);
        this.view = view;
        initCountry();
    }

    /**
     * The country source is tried in order: CountryUtils.getSimCountryCode(context), then the stored
     * location if it has a country code, then CountryUtils.getLocaleCountryCode(context). The first
     * non-empty one wins.
     */
    private void initCountry() {
        LocationBean location = LocationStore.getInstance(activity).getLocation();
        String countryCode = CountryUtils.getSimCountryCode(StencilApp.context);
        if(!TextUtils.isEmpty(countryCode)) {
            countryName = CountryUtils.getCountryName(countryCode);
            phoneCode = CountryUtils.getPhoneCode(countryCode);
        } else if(location != null && !TextUtils.isEmpty(location.getCountryCode())) {
            phoneCode = location.getPhoneCode();
            countryName = location.getCountryName();
        } else {
            countryCode = CountryUtils.getLocaleCountryCode(StencilApp.context);
            countryName = CountryUtils.getCountryName(countryCode);
            phoneCode = CountryUtils.getPhoneCode(countryCode);
        }

        view.setCountry(countryName, phoneCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCode = data.getStringExtra("PHONE_CODE");
                    view.setCountry(countryName, phoneCode);
                }
                break;
        }
    }

    public void sendCode() {
        sending = true;
        // phoneCode is read at call time, so a country picked from the list before sending is the
        // one used.
        loginModel.getValidateCode(phoneCode, view.getPhone(), new IValidateCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(12);
            }
            @Override
            public void onError(String errorCode, String error) {
                showError(errorCode, error);
            }
        });
    }

    /**
     * Packs the code and text into message 13 for the view and clears sending, because no
     * countdown runs after a failed send.
     */
    protected void showError(String errorCode, String error) {
        Message msg = MessageFactory.createErrorMessage(13, errorCode, error);
        mHandler.sendMessage(msg);
        sending = false;
    }

    public void login() {
        EventTracker.trackEvent(activity, "event_login_reg_sms_login");
        String phoneNumber = view.getPhone();
        String code = view.getValidateCode();
        loginModel.login(phoneCode, phoneNumber, code, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(15);
            }
            @Override
            public void onError(String errorCode, String error) {
                // Login failures carry a Result in msg.obj, which handleMessage casts back for the
                // view.
                Message msg = MessageFactory.createErrorMessage(16, errorCode, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public void openCountryList() {
        EventTracker.trackEvent(activity, "login_country");
        activity.startActivityForResult(new Intent(activity, CountryListActivity.class), 1);
    }

    private void startCountdown() {
        // 60000 ms in steps of 1000 ms: onTick shows the whole seconds left, and onFinish
        // re-enables the request.
        countdownTimer = new CodeCountdownTimer(60000L, 1000L);
        countdownTimer.start();
        view.disableGetValidateCode();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                startCountdown();
                view.modelResult(msg.what, null);
                break;
            case 13:
                view.modelResult(msg.what, (Result)msg.obj);
                break;
            case 15:
                view.modelResult(msg.what, null);
                // The view hears of success before the post-login action runs and finishAll is
                // called; the country is stored after that.
                LoginSuccessHandler.handleLoginSuccess(activity);
                saveCountry();
                break;
            case 16:
                view.modelResult(msg.what, (Result)msg.obj);
                break;
        }
        // Every code, handled here or not, is also passed to the parent, and the parent's answer
        // is returned.
        return super.handleMessage(msg);
    }

    private void saveCountry() {
        // Uses the same keys as UsernameLoginPresenter.
        GlobalPreferences.putString("countryName", countryName);
        GlobalPreferences.putString("phoneCode", phoneCode);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further onTick and onFinish calls.
        loginModel.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
    }

    public boolean isSending() {
        return sending;
    }

    class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 42300 ms left shows 42.
            view.setCountdown((int)(millisUntilFinished/1000L));
        }

        @Override
        public void onFinish() {
            view.enableGetValidateCode();
            sending = false;
            // Runs only once the full 60 seconds have passed without a cancel.
            view.checkValidateCode();
        }
    }
}
