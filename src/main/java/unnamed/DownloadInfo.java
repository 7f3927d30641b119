package unnamed;

/**
 * The state of one DownloadManager download: its status (DownloadManager.STATUS_*) and the reason of a
 * failure or pause (DownloadManager.ERROR_* / PAUSED_*).
 */
public class DownloadInfo {
    public int status;
    public int reason;
}
