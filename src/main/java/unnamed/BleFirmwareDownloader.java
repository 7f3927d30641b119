package unnamed;

import android.content.Context;

import com.syteno.stencil.component.download.Downloader;

/**
 * The downloader of firmware and font files.
 */
public class BleFirmwareDownloader extends Downloader {

    public BleFirmwareDownloader(Context context) {
    }
}
