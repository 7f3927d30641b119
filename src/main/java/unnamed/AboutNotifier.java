/*
 * Turns a push message into a notification whose tap opens the activity registered under the
 * "about" key, using the base notifier's build-then-send flow.
 */
package unnamed;

import android.content.Intent;

import com.syteno.stencil.component.media.PlayMediaEnum;

public class AboutNotifier extends BaseNotifier {
    @Override
    public void buildNotification() {
        buildAndSendNotification();
    }

    private void buildAndSendNotification() {
        notification = new NotificationModel();
        // A fixed id outside the generated range, so each new notification of this kind replaces
        // any earlier one still shown.
        notification.id = 201492001;
        notification.title = message.getTitle();
        notification.content = message.getContent();
        notification.media = PlayMediaEnum.COMMON;
        notification.intent = buildAboutIntent();
        sendNotification();
    }

    private Intent buildAboutIntent() {
        return new Intent(context, RouteManager.getInstance().getActivityClass("about"));
    }
}
