/*
 * Routes a push message to a notifier: NotifyEnum maps the message type to a class, and a fresh
 * instance is created reflectively and handed the context and message. A message with no type or
 * no message id is dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.push.notify.parser.INotify;
import com.tuya.smart.push.notify.parser.NotifyEnum;

/**
 * The dispatcher of notification.
 *
 */
public class NotifyDispatcher {

    private Context context;
    private INotify notifier;

    public NotifyDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(PushMessage2 message) {
        if (null == message || TextUtils.isEmpty(message.getType()) || TextUtils.isEmpty(message.getMessageId())) {
            return;
        }

        notifier = null;
        NotifyEnum notify = NotifyEnum.to(message.getType());
        if (notify != null) {
            Class<?> clazz = notify.getClazz();
            try {
                // The mapped class needs an accessible no-argument constructor; instantiation
                // errors are only printed.
                notifier = (INotify) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The notifier field is cleared on each call, so an unknown type or a failed instantiation
        // dispatches nothing.
        if (notifier != null) {
            notifier.dispatch(context, message);
        }
    }
}
