/*
 * One shared instance queries the system DownloadManager through the app-wide context and copies
 * the status and reason columns of a single download into a DownloadInfo.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.syteno.stencil.app.StencilApp;

/**
 * Reads the state of a download from the system DownloadManager.
 */
public class DownloadInfoProvider {
    private static final DownloadInfoProvider INSTANCE = new DownloadInfoProvider();

    public static DownloadInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The download's state, or null when the DownloadManager doesn't know the id. */
    public DownloadInfo getDownloadInfo(Long downloadId) {
        DownloadManager manager = (DownloadManager) StencilApp.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is unboxed here, so it must not be null.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            // moveToFirst fails on an empty cursor, which is how an unknown id shows.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownloadInfo info = new DownloadInfo();
            info.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            info.reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            return info;
        } finally {
            // Closed on every path, including the early null return.
            cursor.close();
        }
    }
}
