/*
 * Data holder that notifiers fill and the renderer reads; a null media skips the sound and a null
 * intent leaves the notification without a tap action.
 */
package unnamed;

import android.content.Intent;

import com.syteno.stencil.component.media.PlayMediaEnum;

public class NotificationModel {
    public int id;
    public String title;
    public String content;
    public PlayMediaEnum media;
    public Intent intent;

    public PlayMediaEnum getMedia() {
        return media;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Intent getIntent() {
        return intent;
    }
}
