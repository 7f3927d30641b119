package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress bar shown while the camera formats its SD card.
 */
public class FormatSdProgressDialog extends ProgressDialog {
    public FormatSdProgressDialog(Context context) {
        super(context);
    }

    /** A horizontal bar from 0 to 100 that only the end of the format closes. */
    public void init() {
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setCancelable(false);
    }

    public void onDestroy() {
        dismiss();
    }
}
