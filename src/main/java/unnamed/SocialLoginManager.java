/*
 * One shared instance runs a login at a time; each getInstance call replaces its activity and
 * context. A login starts in waitForPlatform, which sets state 2 and reads the country code. The
 * platform's answer arrives through a callback or an activity result. signIn then sends the
 * platform token to the cloud, and finish sets state 1 and posts the result. Twitter's blocking
 * network calls run on new threads and post back to the main thread before touching state or the
 * UI.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import java.util.Collections;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Social login: asks the platform (WeChat, Facebook, Twitter) for the user's consent, then signs in to the cloud
 * with what the platform handed back. The screen's handler hears 101 (cancelled), 102 (failed, with the message)
 * or 103 (signed in). Login state: 0 idle, 2 waiting for the platform, 1 done.
 */
public class SocialLoginManager {
    /**
     * Holds the last caller's activity and handler until release clears them.
     */
    private static SocialLoginManager instance;

    /**
     * True from waitForPlatform until finish or release.
     */
    public boolean loggingIn;
    private int loginState;
    private Activity activity;
    private Context context;
    private Handler handler;
    /**
     * Replaced at each Facebook login; getCallbackManager exposes it so the screen can hand
     * Facebook's activity result to it.
     */
    private CallbackManager callbackManager;
    private Twitter twitter;
    /**
     * Kept from loginWithTwitter until onTwitterActivityResult exchanges it.
     */
    private RequestToken requestToken;
    private String countryCode;
    private final Business business = new Business();

    /**
     * The latest caller's activity and context always replace the old ones, even when they are
     * null.
     */
    public static synchronized SocialLoginManager getInstance(Activity activity, Context context, Handler handler) {
        if (instance == null) {
            instance = new SocialLoginManager();
        }
        instance.activity = activity;
        instance.context = context;
        // the callback page (WeChat's) passes no handler: the login screen's one stays
        if (handler != null) {
            instance.handler = handler;
        }
        return instance;
    }

    public int getLoginState() {
        return loginState;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void loginWithWeChat(String appId) {
        // Precondition: a non-null activity, because waitForPlatform reads its intent.
        waitForPlatform();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "airtake_login_auth";
        api.sendReq(req);
    }

    /**
     * WeChat's callback page hands over the sign-in code.
     */
    public void onWeChatAuthResult(Activity activity, String code) {
        // The callback page becomes the activity, so the success handling after sign-in has a live
        // screen.
        this.activity = activity;
        signIn("wx", code, null);
    }

    public void loginWithFacebook() {
        waitForPlatform();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The Facebook access token is sent with type "fb".
                signIn("fb", result.getAccessToken().getToken(), null);
            }

            @Override
            public void onCancel() {
                finish(101, null);
            }

            @Override
            public void onError(FacebookException error) {
                finish(102, error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * Asks Twitter for a request token and opens its authorisation page; the page answers with request code 1.
     */
    public void loginWithTwitter(final String key, final String secret) {
        waitForPlatform();
        // twitter4j calls block on the network, so they run on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    twitter = new TwitterFactory().getInstance();
                    twitter.setOAuthConsumer(key, secret);
                    requestToken = twitter.getOAuthRequestToken();
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL()));
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The activity is read when the post runs; if release has cleared it,
                            // no page is opened.
                            Activity current = activity;
                            if (current != null) {
                                current.startActivityForResult(intent, 1);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including a network error, is posted as 102 with its message.
                    failOnMain(e.getMessage());
                }
            }
        }).start();
    }

    public void onTwitterActivityResult(int resultCode, Intent data) {
        // Twitter's verifier arrives in the "oauth_verifier" extra.
        final String verifier = data == null ? null : data.getStringExtra("oauth_verifier");
        // A cancelled page, a missing verifier or no earlier Twitter setup all end as cancelled
        // (101).
        if (resultCode != Activity.RESULT_OK || verifier == null || twitter == null) {
            finish(101, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exchanges the kept request token and the verifier for an access token.
                    final AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, and the token is passed along so it can be
                            // stored once sign-in succeeds.
                            signIn("tw", token.getToken(), token);
                        }
                    });
                } catch (Exception e) {
                    failOnMain(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * No QQ SDK is part of the app: the QQ login closes at once.
     */
    public void loginWithQq(String appId) {
        // Skips waitForPlatform, so the state goes straight from 0 to 1.
        finish(101, null);
    }

    public void onQqActivityResult(Intent data) {
        finish(101, null);
    }

    public void release() {
        // Returns to idle and drops the screen references.
        loginState = 0;
        loggingIn = false;
        handler = null;
        activity = null;
        callbackManager = null;
        // Cancels any cloud sign-in request that is still pending.
        business.cancelAll();
    }

    /** The login screen's country code (extra "country_code") goes with the sign-in. */
    private void waitForPlatform() {
        // Null when the login screen set no country code, and it is sent that way.
        countryCode = activity.getIntent().getStringExtra("country_code");
        loginState = 2;
        loggingIn = true;
    }

    /** Signs in to the cloud with the platform's token; a Twitter token is kept for the user once signed in. */
    private void signIn(String type, String token, final AccessToken twitterToken) {
        // The type is "wx", "fb" or "tw", set by the caller.
        ApiParams params = new ApiParams("tuya.m.user.third.login", "1.0");
        params.putPostData("type", type);
        params.putPostData("token", token);
        params.putPostData("countryCode", countryCode);
        business.asyncRequest(params, User.class, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, User user, String apiName) {
                finish(102, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, User user, String apiName) {
                // The user is saved before the screen hears 103.
                TuyaSmartUserManager.getInstance().saveUser(user);
                if (twitterToken != null) {
                    TwitterTokenStore.saveToken(twitterToken);
                }
                // With no activity, for example after release, the success handling is skipped.
                Activity current = activity;
                finish(103, null);
                if (current != null) {
                    LoginSuccessHandler.handleLoginSuccess(current);
                }
            }
        });
    }

    /**
     * Posts the result code with the message as obj; without a handler the state still changes,
     * but no one is told.
     */
    private void finish(int what, String message) {
        // done either way: the screen closes on the answer, and its next resume must not ask the platform again
        loginState = 1;
        loggingIn = false;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, message));
        }
    }

    private void failOnMain(final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                finish(102, message);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Creates a new main-looper handler on each call, so the code runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
