/*
 * Builds a notification with a random id whose tap target comes from the message link: a non-empty
 * link is URL-decoded and handed to UrlParser to build the intent, otherwise the message center
 * activity is opened.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.component.media.PlayMediaEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LinkNotifier extends BaseNotifier {
    @Override
    public void buildNotification() {
        buildAndSendNotification();
    }

    private void buildAndSendNotification() {
        notification = new NotificationModel();
        notification.id = NotificationIdGenerator.generateId();
        notification.title = message.getTitle();
        notification.content = message.getContent();
        notification.media = PlayMediaEnum.COMMON;
        notification.intent = buildUrlIntent();
        sendNotification();
    }

    private Intent buildUrlIntent() {
        String destination = message.getLink();
        L.d("PushLink", "link" + destination);
        Intent dstIntent;
        if (!TextUtils.isEmpty(destination)) {
            String url = destination;
            try {
                // Decodes once as UTF-8, so "a%2Fb+c" becomes "a/b c"; if the charset is
                // unsupported, the raw link is parsed instead.
                url = URLDecoder.decode(destination,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            UrlParser parser = new UrlParser(url);
            dstIntent = parser.buildIntent(context);
        } else {
            // Message center.
            dstIntent = buildMessageCenterIntent();
        }
        return dstIntent;
    }

    private Intent buildMessageCenterIntent() {
        // The router resolves the "messageCenter" key to the activity class to open.
        return new Intent(context, Router.getInstance().getActivity("messageCenter"));
    }
}
