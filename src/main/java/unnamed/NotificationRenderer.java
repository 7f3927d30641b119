/*
 * Posts a notifier's model as a system notification that cancels itself when tapped and has
 * maximum priority. It adds vibration and an immediately played sound when the notifier's flags
 * allow, and puts the tap intent on top of a synthetic back stack. The notification id doubles as
 * the PendingIntent request code.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.tuya.smart.push.notify.parser.INotify;
import com.tuya.smart.push.notify.render.IRender;
import com.syteno.stencil.app.StencilApp;

public class NotificationRenderer implements IRender {

    public void renderNotification(Context context, INotify notifier) {

        // The given context must be the StencilApp application object, which supplies the small
        // icon; any other context fails the cast.
        StencilApp application = (StencilApp) context;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(application.getPushIconResId())
                        .setContentTitle(notifier.getNotifyData().getTitle())
                        .setContentText(notifier.getNotifyData().getContent())
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(false)
                        .setPriority(Notification.PRIORITY_MAX);

        if (notifier.isEnabled()) {
            // Android vibration pattern: wait 300 ms, vibrate 1000 ms, pause 300 ms, vibrate 1000
            // ms.
            long[] patter = {300, 1000, 300, 1000};
            mBuilder.setVibrate(patter);
        }
        if (notifier.isCancelable()) {
            if (notifier.getNotifyData().getMedia() != null) {
                // The sound is played directly here, not attached to the notification.
                NotifySoundPlayer.playSound(context, false, notifier.getNotifyData().getMedia());
            }
        }
        if (notifier.getNotifyData().getIntent() != null) {
            Intent notifyIntent = notifier.getNotifyData().getIntent();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The "match" activity's parent stack sits under the target, so Back from the target
            // leads there.
            stackBuilder.addParentStack(Router.getInstance().getActivity("match"));
            stackBuilder.addNextIntent(notifyIntent);
            // With the notification id as request code, FLAG_UPDATE_CURRENT replaces the extras of
            // an earlier pending intent for the same id.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            notifier.getNotifyData().getId(),
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
        }
        Notification notification = mBuilder.build();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        int id = notifier.getNotifyData().getId();
        // Posting with an id already shown replaces that notification.
        mNotificationManager.notify(id, notification);
    }
}
