// Stand-in for the Facebook SDK's LoginManager and the Facebook sign-in behind it (it can't be had here): the
// Facebook account named by the system property "facebook.account" (default "facebook-user") agrees at once; its
// token is that account. Without sdkInitialize the sign-in fails as the SDK's does.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!FacebookSdk.isInitialized()) {
                    target.onError(new FacebookException("The SDK has not been initialized"));
                    return;
                }
                String account = System.getProperty("facebook.account", "facebook-user");
                target.onSuccess(new LoginResult(new AccessToken(account, account)));
            }
        });
    }
}
