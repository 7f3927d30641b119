package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.syteno.stencil.component.media.PlayMediaEnum;

/**
 * Plays the alert of a notification or a device: the phone's sound for the media and, when asked, a vibration.
 */
public class NotifySoundPlayer {
    private static final long[] VIBRATE_PATTERN = {300, 1000};

    public static void playSound(Context context, boolean shake, PlayMediaEnum media) {
        if (shake) {
            vibrate(context);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(media.getRingtoneType()));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** Alerts as the user's settings allow: the common sound when sound is on, a vibration when shake is on. */
    public static void applySettings(Context context, boolean shake, boolean sound) {
        if (sound) {
            playSound(context, shake, PlayMediaEnum.COMMON);
        } else if (shake) {
            vibrate(context);
        }
    }

    private static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        }
    }
}
