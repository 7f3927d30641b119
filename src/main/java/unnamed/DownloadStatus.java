package unnamed;

/**
 * The outcome a ResourceDownloader reports: 0, or -1 when no usable response came.
 */
public class DownloadStatus {
    public int status = 0;
}
