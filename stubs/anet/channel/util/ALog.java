// Stand-in for Alibaba's network SDK (anet): its log, printing debug (level 2) and above to the Android log.
package anet.channel.util;

import android.util.Log;

public class ALog {
    private static final int PRINT_LEVEL = 2;

    public static boolean isPrintLog(int level) {
        return level >= PRINT_LEVEL;
    }

    /** Logs the message of the request with the given sequence number. */
    public static void d(String tag, String msg, String seq) {
        Log.d(tag, "[seq:" + seq + "] " + msg);
    }
}
