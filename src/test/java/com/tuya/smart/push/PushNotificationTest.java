package com.tuya.smart.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.push.notify.TuyaNotifyService;
import com.tuya.smart.scene.base.activity.SceneActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.List;

import testsupport.AppTestBase;
import unnamed.HomeProvider;
import unnamed.PersonalActionProvider;
import unnamed.Router;
import unnamed.SceneActionProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends AppTestBase {

    @Before
    public void routes() {
        Router.getInstance().registerProvider(new HomeProvider());
        Router.getInstance().registerProvider(new SceneActionProvider());
    }

    /** Umeng hands a message to the app's message service, as its SDK does. */
    private static List<Notification> receive(String custom) throws Exception {
        Intent intent = new Intent().putExtra("body", new JSONObject().put("title", "Elderix").put("custom", custom).toString());
        // create() runs the service's onCreate before onMessage is called with the same intent.
        Robolectric.buildService(TuyaNotifyService.class, intent).create().get().onMessage(StencilApp.context, intent);
        NotificationManager manager = (NotificationManager) StencilApp.context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void linkMessageNotifiesAndItsTapOpensTheRoute() throws Exception {
        // The link is URL-encoded so that its scheme separator survives inside the outer message
        // URL's query.
        String link = URLEncoder.encode("syteNo://smartScene", "UTF-8");
        List<Notification> posted = receive("tuya://message?a=7&ct=Door&cc=Front door opened&link=" + link);

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Door", shadowOf(notification).getContentTitle().toString());
        assertEquals("Front door opened", shadowOf(notification).getContentText().toString());
        // Sending the content intent starts SceneActivity, the route the link names. The first
        // saved intent is WhiteHomeActivity, so the scene opens on top of the home screen.
        notification.contentIntent.send();
        assertEquals(SceneActivity.class.getName(),
                shadowOf(StencilApp.context).getNextStartedActivity().getComponent().getClassName());
        Intent parent = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(WhiteHomeActivity.class.getName(), parent.getComponent().getClassName());
    }

    @Test
    public void browserMessageOpensItsPage() throws Exception {
        // p carries JSON whose url becomes the Uri extra of the BrowserActivity at the top of the
        // saved intent stack.
        List<Notification> posted = receive("tuya://browser?a=8&ct=News&cc=Read more&p={\"url\":\"https://news.example/a\"}");

        Intent[] stack = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        Intent page = stack[stack.length - 1];
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/a", page.getStringExtra("Uri"));
    }

    @Test
    public void systemMessagesOpenAboutAndReplaceEachOther() throws Exception {
        Router.getInstance().registerProvider(new PersonalActionProvider());
        // The two system messages have different ids, 1 and 2, yet only one notification is left
        // and it holds the later text, so system messages replace each other.
        receive("tuya://system?a=1&ct=Update&cc=Version 2");
        List<Notification> posted = receive("tuya://system?a=2&ct=Update&cc=Version 3");

        assertEquals(1, posted.size());
        assertEquals("Version 3", shadowOf(posted.get(0)).getContentText().toString());
        Intent[] stack = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        assertEquals(AboutActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    @Test
    public void messageWithoutIdOrOfUnknownTypeIsDropped() throws Exception {
        // The first message has no a id and the second has an unknown type, and neither posts a
        // notification.
        assertEquals(0, receive("tuya://message?ct=Door&cc=Opened").size());
        assertEquals(0, receive("tuya://weather?a=9&ct=Rain").size());
    }
}
