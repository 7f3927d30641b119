package unnamed;

import android.content.Context;

/**
 * Reads the distribution channel the app was built for from the manifest's "CHANNEL" meta-data.
 */
public class ChannelReader {

    /**
     * An app without the meta-data has the channel "".
     */
    public static String read(Context context) {
        String channel = UriUtils.getMetaData("CHANNEL", context);
        return channel == null ? "" : channel;
    }
}
