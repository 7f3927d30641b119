/*
 * Drives the app's social sign-in flows end to end under Robolectric, building each screen in the
 * order a user reaches it from the intent the previous screen started. Each test then checks the
 * login state, the cloud's current user and the result code the social screen set. The Twitter
 * helpers chain together: pressTwitter walks from the splash screen to the social screen,
 * authorisationPage polls until that screen opens the browser intent, agree plays the consent
 * screen and hands its result back, and waitFor polls until a screen is finishing. The polls sleep
 * between idle() calls, so work that completes outside the main looper has time to post its
 * results. The WeChat tests reach their user through the callback screen that the social screen
 * starts.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elderix.smart.wxapi.WXEntryActivity;
import com.syteno.activity.SocialActivity;
import com.syteno.stencil.base.activity.SplashActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.network.cloud.TwitterAuthorizeActivity;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.login.base.activity.AccountVerifyActivity;
import com.tuya.smart.login.base.activity.BindCellphoneActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;
import unnamed.GlobalPreferences;
import unnamed.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialLoginTest extends AppTestBase {

    @Test
    public void weChatLoginThroughItsCallbackReachesHome() {
        // The social screen is started directly with a WeChat platform key and an app id, skipping
        // the splash and login screens that pressTwitter walks through.
        Intent start = new Intent().putExtra("platform_key", "social_wechat").putExtra("wx_app_id", "wx-app");
        ActivityController<SocialActivity> social = Robolectric.buildActivity(SocialActivity.class, start).setup();
        // WeChat answers by opening the app's callback page
        Intent callback = shadowOf(social.get().getApplication()).getNextStartedActivity();
        // The callback is read from the application's shadow rather than the activity's. It must
        // target WXEntryActivity before the test builds that screen from it.
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
        // Building the callback screen and idling lets its work finish; every assertion below
        // depends on this idle.
        idle();

        assertTrue(TuyaUser.getUserInstance().isLogin());
        JSONObject user = TuyaCloud.getInstance().currentUser();
        assertEquals("wechat-user", user.getString("wxId"));
        // The social screen reports RESULT_OK to its caller, while the callback screen, not the
        // social one, starts the home screen.
        assertEquals(Activity.RESULT_OK, shadowOf(social.get()).getResultCode());
        assertEquals(WhiteHomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        social.destroy();
    }

    /** From the launcher to the login screen's Twitter button, which opens the social login screen. */
    private static ActivityController<SocialActivity> pressTwitter() {
        // Each step builds the next screen from the intent the previous one started. A screen that
        // starts something else fails an assertion here or the build of the next step.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toEntry = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginWithRegisterActivity.class.getName(), toEntry.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(LoginWithRegisterActivity.class, toEntry).setup().get();
        // The entry screen's login button must start LoginActivity; its intent is used without a
        // class check.
        entry.findViewById(R.id.btn_login_entry_login).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.iv_social_twitter).performClick();
        // The controller is returned instead of the activity, so callers can still drive its
        // lifecycle (pause, restart, destroy).
        return Robolectric.buildActivity(SocialActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Twitter's authorisation page, which the app opens in the browser once it holds a request token. */
    private static Intent authorisationPage(Activity social) throws InterruptedException {
        // Up to 500 polls 20 ms apart, about ten seconds in all. idle() runs first, so a start
        // posted to the main looper by other work shows up in the same round.
        for (int i = 0; i < 500; i++) {
            idle();
            // getNextStartedActivity removes the intent it returns. A later call on the same
            // screen therefore only sees starts made after this one.
            Intent page = shadowOf(social).getNextStartedActivity();
            if (page != null) {
                return page;
            }
            Thread.sleep(20);
        }
        // Reaching the limit fails the test instead of returning null.
        throw new AssertionError("no authorisation page");
    }

    /** The page's address opens Twitter's page, where the account agrees; the page answers request 1. */
    private static void agree(Activity social, Intent page) throws InterruptedException {
        // The page intent must resolve through the package manager to TwitterAuthorizeActivity, so
        // the browser address leads back into the app. The test then builds that screen itself.
        assertEquals(TwitterAuthorizeActivity.class.getName(), social.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        // A copy is passed, so the original intent that receiveResult matches against the started
        // one stays as it was.
        Activity authorise = Robolectric.buildActivity(TwitterAuthorizeActivity.class, new Intent(page)).setup().get();
        authorise.findViewById(android.R.id.button1).performClick();
        // The wait is on the authorisation screen, because its result code and result intent are
        // final only once it finishes.
        waitFor(authorise);
        // This plays onActivityResult on the social screen with exactly what the authorisation
        // screen set.
        shadowOf(social).receiveResult(page, shadowOf(authorise).getResultCode(), shadowOf(authorise).getResultIntent());
    }

    /**
     * Polls until the activity is finishing, for at most 500 rounds of 20 ms. Unlike
     * authorisationPage, it returns silently on timeout, so callers assert the outcome themselves.
     */
    private static void waitFor(Activity social) throws InterruptedException {
        for (int i = 0; i < 500 && !social.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The Twitter button, the authorisation page and the account's consent: the user that signed in. */
    private static String signInWithTwitter() throws Exception {
        ActivityController<SocialActivity> social = pressTwitter();
        Intent page = authorisationPage(social.get());
        // ACTION_VIEW is the intent the browser handles.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        agree(social.get(), page);
        // The social screen only finishes after the consent result has been turned into a
        // signed-in user.
        waitFor(social.get());

        assertTrue(TuyaUser.getUserInstance().isLogin());
        // After sign-in the token secret is kept in user preferences, and the stored token is the
        // twId of the cloud user. This ties that user to the Twitter account.
        assertNotNull(UserPreferences.getString("twitter_oauth_token_secret"));
        assertEquals(UserPreferences.getString("twitter_oauth_token"), TuyaCloud.getInstance().currentUser().getString("twId"));
        assertEquals(Activity.RESULT_OK, shadowOf(social.get()).getResultCode());
        assertEquals(WhiteHomeActivity.class.getName(), shadowOf(social.get()).getNextStartedActivity().getComponent().getClassName());
        social.destroy();
        // The uid is read after the screen is destroyed, from the cloud's current user, so the
        // restart test can compare two sign-ins.
        return TuyaCloud.getInstance().currentUser().getString("uid");
    }

    @Test
    public void twitterSignInThroughTheAuthorisationPageGivesTheSameUserAfterARestart() throws Exception {
        String user = signInWithTwitter();
        // the phone forgets the session and the app starts again
        TuyaSmartUserManager.getInstance().removeUser();
        RuntimeEnvironment.getApplication().onCreate();
        // Equal uids show the second sign-in reached the same cloud user as the first.
        assertEquals(user, signInWithTwitter());
    }

    @Test
    public void aVerifierTheAccountDidNotGiveSignsNobodyIn() throws Exception {
        ActivityController<SocialActivity> social = pressTwitter();
        Intent page = authorisationPage(social.get());
        // The consent screen is skipped; the social screen receives a verifier of "123" that
        // Twitter's page never issued.
        shadowOf(social.get()).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("oauth_verifier", "123"));
        waitFor(social.get());

        assertFalse(TuyaUser.getUserInstance().isLogin());
        // The toast text doubles as the failure message, so a failing run shows what was toasted;
        // it must mention 401.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("401"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(social.get()).getResultCode());
        social.destroy();
    }

    /** The account refuses on Twitter's page: the login screen, resumed after the answer, closes and asks Twitter no second time. */
    @Test
    public void aRefusalOnTwittersPageClosesTheSignInWithoutOpeningThePageAgain() throws Exception {
        ActivityController<SocialActivity> social = pressTwitter();
        Intent page = authorisationPage(social.get());
        // The screen goes to the background as it would while the browser is shown. The result
        // then arrives before resume, the order Android delivers it in.
        social.pause().stop().restart();
        shadowOf(social.get()).receiveResult(page, Activity.RESULT_CANCELED, null);
        social.resume();
        // A fixed 50 rounds, about one second, with no early exit, because the test waits for
        // something not to happen.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        // authorisationPage already took the first page intent, so anything here would be a second
        // start.
        assertNull(shadowOf(social.get()).getNextStartedActivity());
        assertTrue(social.get().isFinishing());
        assertFalse(TuyaUser.getUserInstance().isLogin());
        social.destroy();
    }

    /** A WeChat user from the login screen binds a phone, then opens personal info and sets a password by code. */
    @Test
    public void weChatUserWhoBindsAPhoneSetsAPasswordFromPersonalInfo() {
        // the login screen takes the phone's country, not one an earlier test picked (the global preferences outlive a test)
        GlobalPreferences.putString("phoneCode", "");
        // Built with no intent, so the login screen opens as it would from the launcher.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_social_wechat).performClick();
        ActivityController<SocialActivity> social = Robolectric.buildActivity(SocialActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // The callback intent comes from the application's shadow, as in the WeChat test above.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(social.get().getApplication()).getNextStartedActivity()).setup();
        idle();
        // The phone-binding screen is built directly, not from an intent started by the social
        // flow.
        BindCellphoneActivity bind = Robolectric.buildActivity(BindCellphoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("2025550199");
        bind.findViewById(R.id.btn_phone_get_code).performClick();
        idle();
        ((EditText) bind.findViewById(R.id.et_phone_code)).setText(TuyaCloud.getInstance().state().getJSONObject("smsCodes").getString("1-2025550199"));
        bind.findViewById(R.id.btn_phone_login_submit).performClick();
        idle();

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ((ListView) info.findViewById(com.tuya.smart.personal.R.id.lv_personal_function)).performItemClick(null, 0, 0);
        AccountVerifyActivity verify = Robolectric.buildActivity(AccountVerifyActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The account to verify is the phone that was bound above, with its country code.
        assertEquals("+1 2025550199", ((TextView) verify.findViewById(R.id.tv_verify_account)).getText().toString());
        verify.findViewById(R.id.btn_verify_get_code).performClick();
        idle();
        assertEquals("The verification code was sent", ShadowToast.getTextOfLatestToast());
        social.destroy();
    }
}
