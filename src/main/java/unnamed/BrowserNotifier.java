/*
 * Builds a notification with a random id whose tap opens the in-app browser at the message's "url"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.component.media.PlayMediaEnum;

public class BrowserNotifier extends BaseNotifier {
    @Override
    public void buildNotification() {
        notification = new NotificationModel();
        notification.id = NotificationIdGenerator.generateId();
        notification.title = message.getTitle();
        notification.content = message.getContent();
        notification.media = PlayMediaEnum.COMMON;
        notification.intent = buildBrowserIntent();
        sendNotification();
    }

    public Intent buildBrowserIntent() {
        Intent intent = new Intent(context, BrowserActivity.class);
        // The extras map must be non-null here; a missing or empty url falls back to the fixed
        // default address.
        String uri = (String) message.getExtras().get("url");
        if (TextUtils.isEmpty(uri)) {
            uri = "https://www.vendor.example";
        }
        intent.putExtra("Uri", uri);
        intent.putExtra("Login", false);
        return intent;
    }
}
