/*
 * Checks that push registration sends the token to the cloud and that a pushed message becomes a
 * notification, with Play services present. Setup installs a package record for Play services,
 * registers the router providers, starts push and logs in u1. Robolectric only records the
 * services the app starts, so runRegistration finds the registration service among them and runs
 * it by hand. Results are read from the cloud's pushDevices list and from the shadow
 * NotificationManager.
 */
package com.tuya.gcmpushsdk;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONArray;
import com.google.android.gms.iid.InstanceID;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.push.activity.MatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

import testsupport.AppTestBase;
import unnamed.AppActionBusiness;
import unnamed.PushActionProvider;
import unnamed.HomeProvider;
import unnamed.LoginSuccessHandler;
import unnamed.LogoutHelper;
import unnamed.Router;
import unnamed.SceneActionProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** GCM outside China (the test phone is in the US), with Play services installed. */
public class GcmPushTest extends AppTestBase {

    @Before
    public void playServicesAndPush() {
        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // list Play services as installed.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(StencilApp.context.getPackageManager()).installPackage(gms);
        Router.getInstance().registerProvider(new PushActionProvider());
        Router.getInstance().registerProvider(new HomeProvider());
        Router.getInstance().registerProvider(new SceneActionProvider());
        new AppActionBusiness().initPush();
        loginAs("u1");
    }

    /** Runs the next registration service the app started, as Android would. */
    private static void runRegistration() {
        // Services started for other reasons are skipped; if none of them is the registration
        // service the queue runs dry, started becomes null and the test stops with a
        // NullPointerException.
        Intent started;
        do {
            started = shadowOf(StencilApp.context).getNextStartedService();
        } while (!new ComponentName(StencilApp.context, RegisterationIntentService.class).equals(started.getComponent()));
        // onHandleIntent is called directly on the test thread instead of on an IntentService
        // worker; idle() then runs whatever it posted to the main looper.
        Robolectric.buildService(RegisterationIntentService.class, started).create().get().onHandleIntent(started);
        idle();
    }

    private static JSONArray pushDevices() {
        return TuyaCloud.getInstance().list("pushDevices");
    }

    @Test
    public void tokenGoesToTheCloudAndAMessageBecomesANotification() throws Exception {
        new AppActionBusiness().afterLoginBind();
        runRegistration();

        // After one registration the first record must belong to the logged-in user, name gcm as
        // provider and carry a token.
        JSONObject device = pushDevices().getJSONObject(0);
        assertEquals("u1", device.getString("uid"));
        assertEquals("gcm", device.getString("pushProvider"));
        assertFalse(device.getString("pushToken").isEmpty());

        // The inner link is URL-encoded so that its "://" cannot break the outer query. The ct
        // value "Smoke" is expected as the notification title.
        String link = "tuya://message?a=3&ct=Smoke&cc=Kitchen alarm&link=" + URLEncoder.encode("syteNo://smartScene", "UTF-8");
        Intent push = new Intent().putExtra("from", "elderix-push-sender").putExtra("link", link);
        // The message arrives as extras on the intent that starts the listener service, with flags
        // 0 and start id 1.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) StencilApp.context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Smoke", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void tokenRefreshRegistersTheNewToken() throws Exception {
        new AppActionBusiness().afterLoginBind();
        runRegistration();
        // Deleting the instance id makes the next token differ; starting IdListenerService is what
        // must trigger the second registration.
        InstanceID.getInstance(StencilApp.context).deleteInstanceID();
        Robolectric.buildService(IdListenerService.class).create().startCommand(0, 1);
        runRegistration();

        // Both registrations stay in the list, so the refresh adds a record with the new token
        // rather than replacing the old one.
        assertEquals(2, pushDevices().size());
        assertNotEquals(pushDevices().getJSONObject(0).getString("pushToken"), pushDevices().getJSONObject(1).getString("pushToken"));
    }

    /** Logout drops the push channel and its token; the next user to sign in gets a token of their own. */
    @Test
    public void aSignInAfterALogoutRegistersTheNewUsersToken() {
        new AppActionBusiness().afterLoginBind();
        runRegistration();
        // Logout comes first and the login handler runs from a MatchActivity, so the third
        // registration must be for u2.
        LogoutHelper.logoutUser(StencilApp.context);
        loginAs("u2");
        LoginSuccessHandler.handleLoginSuccess(Robolectric.buildActivity(MatchActivity.class).setup().get());
        runRegistration();

        // Only the newest record is checked, since earlier ones from u1 stay in the list.
        assertEquals("u2", pushDevices().getJSONObject(pushDevices().size() - 1).getString("uid"));
    }

    @Test
    public void pushWithoutLinkPostsNothing() {
        new AppActionBusiness().afterLoginBind();
        // The message has a text but no link, so no notification may be posted.
        Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtra("from", "s").putExtra("msg", "hi"))
                .create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) StencilApp.context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
