package unnamed;

import android.app.Activity;

/**
 * Opens the password step of registration (mode 0) or of a password reset (mode 1) for the account; login type
 * 0 is a phone number, 1 an email.
 */
public class PasswordNavigator {
    public static void navigate(Activity activity, String account, String phoneCode, int mode, int loginType, int requestCode) {
        ActivityNavigator.startActivityForResult(activity,
                AccountVerifyNavigator.buildIntent(activity, account, phoneCode, mode, loginType == 1 ? 0 : 1), requestCode, 0, false);
    }
}
