package com.tuya.smart.personal;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.login.base.activity.BindCellphoneActivity;
import com.tuya.smart.login.base.activity.BindCellphoneSuccActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;
import unnamed.LogoutHelper;
import unnamed.Router;
import unnamed.SocialLoginEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoTest extends AppTestBase {

    @Before
    public void routes() {
        Router.getInstance().registerProvider(new SocialLoginEntry());
    }

    @Test
    public void renameThenLogOut() {
        loginAs("u1");
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ListView info = (ListView) screen.findViewById(R.id.lv_personal_info);
        info.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Annie");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Annie", TuyaCloud.getInstance().find("users", "uid", "u1").getString("nickName"));
        assertEquals("Annie", TuyaUser.getUserInstance().getUser().getNickName());
        assertEquals("Annie", ((TextView) info.getAdapter().getView(0, null, info).findViewById(android.R.id.text2)).getText().toString());

        screen.findViewById(R.id.btn_personal_logout).performClick();
        idle();
        assertNull(TuyaCloud.getInstance().currentUser());
        assertFalse(TuyaUser.getUserInstance().isLogin());
        assertEquals(LoginWithRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindPhoneNumber() {
        loginAs("u2");
        BindCellphoneActivity screen = Robolectric.buildActivity(BindCellphoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("2025550199");
        screen.findViewById(R.id.btn_phone_get_code).performClick();
        idle();
        String code = TuyaCloud.getInstance().state().getJSONObject("smsCodes").getString("1-2025550199");
        ((EditText) screen.findViewById(R.id.et_phone_code)).setText(code);
        screen.findViewById(R.id.btn_phone_login_submit).performClick();
        idle();
        assertEquals("2025550199", TuyaCloud.getInstance().find("users", "uid", "u2").getString("mobile"));
        assertEquals(BindCellphoneSuccActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        loginAs("u1");
        LogoutHelper.logoutOnSessionInvalid(RuntimeEnvironment.getApplication());
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertNull(TuyaUser.getUserInstance().getUser());
        assertEquals(LoginWithRegisterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
