/*
 * Reuses the phone-login screen flow to bind a phone number instead of logging in: sendCode and
 * login go through BusinessRequestHelper, and each outcome comes back as a handler message. The
 * code-sent (12) and send-error messages take the parent's path, which starts the countdown or
 * reports the error. The bind outcomes 1111 and 1112 are handled here and passed to the view.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;

public class BindCellphonePresenter extends LoginWithPhonePresenter {
    private BusinessRequestHelper businessHelper;

    public BindCellphonePresenter(Context context, ILoginWithPhoneView view) {
        super(context, view);
        businessHelper = new BusinessRequestHelper();
    }

    @Override
    public void sendCode() {
        businessHelper.sendValidateCode(phoneCode, view.getPhone(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String errorMsg) {
                // Goes through the parent's showError, so the failure becomes message 13 and the
                // sending flag is cleared.
                showError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                mHandler.sendEmptyMessage(12);
            }
        });
    }

    @Override
    public void login() {
        String phoneNumber = view.getPhone();
        String code = view.getValidateCode();

        businessHelper.bindMobile(phoneCode, phoneNumber, code, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                mHandler.sendEmptyMessage(1111);
            }
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String errorMsg) {
                // The message carries a Result built from the response, which handleMessage casts
                // back for the view.
                Message msg = MessageFactory.createBusinessErrorMessage(1112, businessResponse);
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandled = true;
        if(msg.what == 1111) {
            view.modelResult(msg.what, null);
        } else if(msg.what == 1112) {
            view.modelResult(msg.what, (Result)msg.obj);
        } else {
            // All other codes, such as 12 and 13, fall to the parent, so the resend countdown and
            // the send errors keep working.
            isHandled = super.handleMessage(msg);
        }
        return isHandled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(businessHelper != null) {
            businessHelper.onDestroy();
        }
    }
}
