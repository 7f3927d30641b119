/*
 * Runs one social-network sign-in for a caller that starts this activity for a result. onCreate
 * reads the platform key and per-platform app ids from the launching Intent, then builds a
 * SocialLoginManager bound to a handler. onResume starts the login that matches the platform key
 * when the manager's state is 0. onActivityResult passes platform results back into the manager,
 * which reports the outcome through the handler's message codes. Those codes decide whether the
 * activity finishes with RESULT_OK, RESULT_CANCELED or the default result, and onDestroy releases
 * the manager.
 */
package com.syteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.tuya.smart.android.common.utils.SafeHandler;

import unnamed.EventTracker;
import unnamed.GlobalPreferences;
import unnamed.ProgressDialogHelper;
import unnamed.SocialLoginManager;
import unnamed.ToastUtil;
import unnamed.UserPreferences;

public class SocialActivity extends Activity {
    /**
     * Receives the login manager's outcome messages, which are handled by the callback built in
     * onCreate.
     */
    private SafeHandler mHandler;

    private SocialLoginManager mLoginManager;

    private String mPlatformValue;

    private String mWxAppId;
    private String mQQAppId;

    private String mTwitterId;
    private String mTwitterSecret;

    private String mInstagramClineId;
    private String mInstagramClintSecret;
    private String mInstagramUrl;    // 貌似无用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Facebook SDK is set up before the manager exists, because loginWithFacebook can
        // already run in the first onResume.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mHandler = new SafeHandler(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Failure path: a non-empty text in msg.obj is shown as a toast, then the
                    // caller gets RESULT_CANCELED.
                    case 102:
                        ProgressDialogHelper.dismissDialog();
                        String errorMsg = (String) msg.obj;
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showToast(getApplicationContext(), errorMsg);
                        }
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;

                    // Success path: records the login source as 2 in user preferences before
                    // returning RESULT_OK.
                    case 103:
                        UserPreferences.putInt("login_from", 2);
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;

                    // Finishes without setResult, so the caller receives the Activity default of
                    // RESULT_CANCELED with no data.
                    case 101:
                        ProgressDialogHelper.dismissDialog();
                        finish();
                        break;
                }
                return false;
            }

        });
        // Any extra that is absent comes back as null, and it reaches the manager as null.
        mPlatformValue = getIntent().getStringExtra("platform_key");
        mWxAppId = getIntent().getStringExtra("wx_app_id");
        mQQAppId = getIntent().getStringExtra("qq_app_id");
        mTwitterId = getIntent().getStringExtra("twitter_key");
        mTwitterSecret = getIntent().getStringExtra("twitter_secret");
        mInstagramClineId = getIntent().getStringExtra("instagram_id");
        mInstagramClintSecret = getIntent().getStringExtra("instagram_secret");
        mInstagramUrl = getIntent().getStringExtra("instagram_uri");
        mLoginManager = SocialLoginManager.getInstance(this, getBaseContext(), mHandler);

        // Stored globally, so the chosen platform is still available after this activity ends.
        GlobalPreferences.putString("platform_key", mPlatformValue);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs after returning from a platform's login screen, so the manager's
        // state decides between starting a login (0) and simply closing (1); any other state
        // leaves the activity open.
        switch (mLoginManager.getLoginState()) {
            case 0: {
                // With no platform there is nothing to log in with, so the caller is told the
                // attempt was cancelled.
                if (TextUtils.isEmpty(mPlatformValue)) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    // A platform value that matches no case starts no login, and nothing here
                    // finishes the activity.
                    switch (mPlatformValue) {
                        case "social_facebook":
                            mLoginManager.loginWithFacebook();
                            EventTracker.trackEvent(this, "event_login_fb");
                            break;
                        case "social_twitter":
                            twitterLogin();
                            EventTracker.trackEvent(this, "event_login_tw");
                            break;
                        case "social_wechat":
                            wxLogin();
                            EventTracker.trackEvent(this, "event_login_wechat");
                            break;
                        case "social_qq":
                            qqLogin();
                            EventTracker.trackEvent(this, "event_login_qq");
                            break;
                    }
                }
                break;
            }
            case 1:
                finish();
                break;
        }
    }

    private void twitterLogin( ) {
        mLoginManager.loginWithTwitter(mTwitterId, mTwitterSecret);
    }

    private void qqLogin() {
        mLoginManager.loginWithQq(mQQAppId);
    }

    private void wxLogin() {
        mLoginManager.loginWithWeChat(mWxAppId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Looks up the manager again, with this activity as both contexts, and tells it to
        // release.
        SocialLoginManager.getInstance(this, this, mHandler).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the callback manager only while a login is in progress and a callback
        // manager exists.
        if (mLoginManager.loggingIn && mLoginManager.getCallbackManager() != null) {
            mLoginManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }

        // Request code 1 goes to the Twitter handler whatever the result code, so that handler
        // also sees cancellations.
        if (requestCode == 1) {
            mLoginManager.onTwitterActivityResult(resultCode, data);
        }

        // The QQ result is forwarded only on RESULT_OK; any other result code is ignored here.
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            mLoginManager.onQqActivityResult(data);
        }
    }
}
