package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.login.base.activity.AccountVerifyActivity;

/**
 * Opens the screen that checks a code sent to the account and sets its password. Modes: 0 register, 1 reset a
 * forgotten password, 2 change the password; account type 0 email, 1 phone.
 */
public class AccountVerifyNavigator {
    public static void startVerify(Activity activity, String account, String phoneCode, int mode, int accountType, int theme) {
        ActivityNavigator.navigate(activity, buildIntent(activity, account, phoneCode, mode, accountType), theme, false);
    }

    static Intent buildIntent(Activity activity, String account, String phoneCode, int mode, int accountType) {
        Intent intent = new Intent(activity, AccountVerifyActivity.class);
        intent.putExtra(AccountVerifyActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(AccountVerifyActivity.EXTRA_PHONE_CODE, phoneCode);
        intent.putExtra(AccountVerifyActivity.EXTRA_MODE, mode);
        intent.putExtra(AccountVerifyActivity.EXTRA_ACCOUNT_TYPE, accountType);
        return intent;
    }
}
