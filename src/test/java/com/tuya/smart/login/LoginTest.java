/*
 * Drives the login screens under Robolectric against the cloud's recorded state. A test picks a
 * country through CountryListActivity, types into fields and clicks, then checks the logged-in
 * user, the next activity started or the latest toast. For phone codes, tests read what the cloud
 * stored under smsCodes, keyed by country code, a dash and the number. The last test binds a new
 * number to u1 on the bind screen, logs out, then logs in with the account's earlier number.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.login.base.activity.BindCellphoneActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginWithPhoneActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;
import unnamed.LogoutHelper;
import unnamed.RouteManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** Picks a country in the country list as the user does and hands the answer to the screen that asked. */
    private static void pickCountry(Activity screen, String englishName) {
        // The screen must already have started the country list through the click that precedes
        // the call. getNextStartedActivity consumes that intent, and the assert fails if another
        // screen was started instead.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), asked.getComponent().getClassName());
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, asked).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_country);
        for (int i = 0; i < rows.getCount(); i++) {
            // The space after the name keeps China from matching a row whose name only begins with
            // China; every matching row is clicked, not only the first.
            if (((String) rows.getItemAtPosition(i)).startsWith(englishName + " ")) {
                rows.performItemClick(null, i, i);
            }
        }
        // Hands the list's result code and intent back to the asking screen, as the system would
        // once the list finishes, so the screen receives the chosen country.
        shadowOf(screen).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Sets the field and returns the same value, so a test can reuse what it typed.
     */
    private static String text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
        return value;
    }

    @Test
    public void loginRouteOpensEntryWhichOpensPasswordLogin() {
        // The login_register route must resolve to the entry screen for this flow to start there.
        assertEquals(LoginWithRegisterActivity.class, RouteManager.getInstance().getActivityClass("login_register"));
        LoginWithRegisterActivity entry = Robolectric.buildActivity(LoginWithRegisterActivity.class).setup().get();
        entry.findViewById(R.id.btn_login_entry_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneCodeLoginReachesHome() {
        LoginWithPhoneActivity screen = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        screen.findViewById(R.id.tv_phone_country).performClick();
        pickCountry(screen, "China");
        assertEquals("China +86", ((TextView) screen.findViewById(R.id.tv_phone_country)).getText().toString());
        text(screen, R.id.et_phone_number, "13800000000");
        screen.findViewById(R.id.btn_phone_get_code).performClick();
        idle();
        // Once a code has been requested, the get-code button is disabled.
        assertFalse(screen.findViewById(R.id.btn_phone_get_code).isEnabled());
        // the user reads the code the cloud sent by SMS
        text(screen, R.id.et_phone_code, TuyaCloud.getInstance().state().getJSONObject("smsCodes").getString("86-13800000000"));
        screen.findViewById(R.id.btn_phone_login_submit).performClick();
        idle();
        assertTrue(TuyaUser.getUserInstance().isLogin());
        // The nickname is the one the cloud holds for the account behind this phone number.
        assertEquals("Ann", TuyaUser.getUserInstance().getUser().getNickName());
        assertEquals(WhiteHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPhoneCodeShowsItsMessage() {
        LoginWithPhoneActivity screen = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        text(screen, R.id.et_phone_number, "13800000000");
        // No code was requested for this number first, so the cloud has none on record to match
        // 000000.
        text(screen, R.id.et_phone_code, "000000");
        screen.findViewById(R.id.btn_phone_login_submit).performClick();
        idle();
        assertEquals("The verification code is wrong or was not sent to this number", ShadowToast.getTextOfLatestToast());
        // After the failed attempt the submit button is enabled again, so the user can retry.
        assertTrue(screen.findViewById(R.id.btn_phone_login_submit).isEnabled());
    }

    /**
     * Shared path for password tests: opens the screen, picks the country, fills account and
     * password, submits, and waits with idle so the cloud reply and any toast arrive before the
     * caller checks.
     */
    private LoginActivity passwordLogin(String country, String account, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.tv_login_country).performClick();
        pickCountry(screen, country);
        text(screen, R.id.et_login_account, account);
        text(screen, R.id.et_login_password, password);
        screen.findViewById(R.id.btn_login_submit).performClick();
        idle();
        return screen;
    }

    @Test
    public void passwordLoginReachesHome() {
        LoginActivity screen = passwordLogin("China", "13800000000", "secret1");
        assertTrue(TuyaUser.getUserInstance().isLogin());
        assertEquals(WhiteHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailLoginReachesHome() {
        passwordLogin("United States", "bob@example.com", "secret2");
        // An email account logs in regardless of the chosen country; the check is on the uid that
        // results.
        assertEquals("u2", TuyaUser.getUserInstance().getUser().getUid());
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        passwordLogin("China", "13800000000", "nope");
        assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaUser.getUserInstance().isLogin());
    }

    @Test
    public void phoneUnderAnotherCountryCodeIsUnknown() {
        // The same number and password that succeed under China fail under United States, so the
        // country code takes part in finding the account.
        passwordLogin("United States", "13800000000", "secret1");
        assertEquals("The account does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordShowsItsMessage() {
        // An empty password gets its own toast, and no login happens.
        passwordLogin("China", "13800000000", "");
        assertEquals("password is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaUser.getUserInstance().isLogin());
    }

    /** A number bound under another country (the bind screen's, +1) leaves the account its own: Ann still logs in under China. */
    @Test
    public void aNumberBoundUnderAnotherCountryKeepsTheAccountsLogin() {
        // The bind screen works on the signed-in user, so u1 is logged in before it opens; the
        // assert below checks u1's record.
        loginAs("u1");
        BindCellphoneActivity bind = Robolectric.buildActivity(BindCellphoneActivity.class).setup().get();
        text(bind, R.id.et_phone_number, "2025550199");
        bind.findViewById(R.id.btn_phone_get_code).performClick();
        idle();
        // The bind screen's country is +1, so the cloud stores this code under 1-2025550199.
        text(bind, R.id.et_phone_code, TuyaCloud.getInstance().state().getJSONObject("smsCodes").getString("1-2025550199"));
        bind.findViewById(R.id.btn_phone_login_submit).performClick();
        idle();
        assertEquals("2025550199", TuyaCloud.getInstance().find("users", "uid", "u1").getString("mobile"));
        // Logs out with false passed as is, leaving the fresh login below to prove the old China
        // number and password still work after the bind.
        LogoutHelper.logoutAndShowLogin(bind, false);
        passwordLogin("China", "13800000000", "secret1");
        assertTrue(TuyaUser.getUserInstance().isLogin());
    }
}
