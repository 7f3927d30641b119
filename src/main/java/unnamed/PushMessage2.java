/*
 * Push message bean. type selects the notifier and, with messageId, must be non-empty for the
 * message to be dispatched. title and content become the notification text and link is the tap
 * target for link messages. extras carries optional Integer flags "show", "shake" and "media",
 * plus a "url" for browser messages.
 */
package unnamed;

import com.tuya.smart.android.mvp.bean.IBean;

import java.util.Map;

public class PushMessage2 implements IBean {

    public String type;

    public String messageId;

    public String title;

    public String content;

    public String link;

    public Map<String, Object> extras;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
