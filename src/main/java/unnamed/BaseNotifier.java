/*
 * Base for push notifiers: dispatch stores the context and message, then calls buildNotification,
 * which subclasses override to fill a NotificationModel and call sendNotification. The renderer
 * reads that model back through getNotifyData and asks the flag methods, which read integer
 * switches from the message extras, whether to vibrate and whether to play sound.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.push.notify.parser.INotify;

public abstract class BaseNotifier implements INotify {

    /**
     * 推送消息
     */
    protected PushMessage2 message;

    protected NotificationModel notification;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 消息分发的前奏
     *
     * @param context 上下文
     * @param message 消息
     */
    public void onPrepare(Context context, PushMessage2 message) {

    }

    @Override
    public void dispatch(Context context, PushMessage2 message) {
        // Runs before the fields are assigned, so an override must use its arguments rather than
        // context or message.
        onPrepare(context, message);
        this.context = context;
        this.message = message;
        buildNotification();
    }

    /**
     * 构造通知
     */
    public void buildNotification() {

    }

    @Override
    public boolean show() {
        int show = 1;
        // A missing extras map or key defaults to 1, so the flag is on; only an explicit 0 turns
        // it off, and a value that is not an Integer fails the cast. The next two methods follow
        // the same pattern.
        if (message.getExtras() != null && message.getExtras().get("show") != null) {
            show = (int) message.getExtras().get("show");
        }
        return show != 0;
    }

    @Override
    public boolean isEnabled() {
        int shake = 1;
        if (message.getExtras() != null && message.getExtras().get("shake") != null) {
            shake = (int) message.getExtras().get("shake");
        }
        return shake != 0;
    }

    @Override
    public boolean isCancelable() {
        int media = 1;
        if (message.getExtras() != null && message.getExtras().get("media") != null) {
            media = (int) message.getExtras().get("media");
        }
        return media != 0;
    }

    @Override
    public NotificationModel getNotifyData() {
        return notification;
    }


    /**
     * 内容构造后呈现
     */
    protected void sendNotification() {
        new NotificationRenderer().renderNotification(context, this);
    }

}
