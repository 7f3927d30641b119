/*
 * Keeps a cached icon font in step with the server. It fetches the current font version, and when
 * that differs from the stored version or the font file is missing, it fetches the font's download
 * details, downloads the file and checks its Base64 MD5. The updating flag links these steps so
 * that only one update runs at a time. ttfVersion carries the server version from the first step
 * to the last, where it is stored only after the checksum matches, and cancel stops the pending
 * request and download.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CssTtfBean;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;

public class FontUpdater {
    private final Context context;
    private ConfigBusiness business;
    private BleFirmwareDownloader fontDownloader;
    /**
     * Version seen in checkFontVersion; written to preferences only after a verified download.
     */
    private String ttfVersion;
    private boolean updating;

    public FontUpdater(Context context) {
        this.context = context;
    }

    public void checkFontVersion() {
        getBusiness().getIconfontVersion(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String data, String error) {
                // 忽略错误

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String TTFVersion, String error) {
                // Example: stored "3" and server "4" gives updateFonts true, and equal versions
                // still trigger a download when the file is missing; TextUtils.equals treats two
                // nulls as equal.
                boolean updateFonts = !TextUtils.equals(TTFVersion, GlobalPreferences.getString("fonts_ttf_version"));
                boolean counterFontsFileNoExist = !new File(CachePaths.getIconFontPath()).exists();
                boolean needDownLoadFonts = counterFontsFileNoExist || updateFonts;
                // updating blocks a second fetch while one is in flight; it is reset when the
                // request fails or once the downloaded file has been checked.
                if (needDownLoadFonts && !updating) {
                    // 请求字体文件下载信息
                    ttfVersion = TTFVersion;
                    updating = true;
                    fetchTtfIcon();
                }

            }
        });

    }

    private void fetchTtfIcon() {
        getBusiness().getCssTtf("ttfIconname", new Business.ResultListener<CssTtfBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CssTtfBean data, String error) {
                // Clearing the flag when the details request fails lets the next checkFontVersion
                // try again.
                updating = false;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CssTtfBean data, String error) {
                downloadTtf(data);
            }
        });
    }

    private ConfigBusiness getBusiness() {
        if (business == null) {
            business = new ConfigBusiness();
        }
        return business;
    }

    private BleFirmwareDownloader getFontDownloader() {
        if (fontDownloader == null) {
            fontDownloader = new BleFirmwareDownloader(context);
        }
        return fontDownloader;
    }

    private void downloadTtf(final CssTtfBean bean) {
        getFontDownloader().setOnDownloaderListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onSuccess(String path) {
                File file = new File(path);
                boolean downloadSuccess = false;
                try {
                    // The digest is compared in Base64 form with the bean's expected value; an
                    // IOException leaves downloadSuccess false and takes the clean-up branch.
                    String md5 = MD5Util.md5AsBase64(file);

                    if (bean.getTtfFileMd5().equals(md5)) {
                        // The icon name is stored as soon as the checksum matches, before the
                        // version below.
                        GlobalPreferences.putString("fonts_icon_name", bean.getIconname());
                        downloadSuccess = true;
                    }
                } catch (IOException e) {
                    // 忽略异常
                }

                if (downloadSuccess) {

                    // The version is stored only here, so a failed or corrupt download keeps the
                    // old version, and the next check sees a mismatch and downloads again.
                    GlobalPreferences.putString("fonts_ttf_version", ttfVersion);
                    updating = false;
                } else {
                    // 清除已经下载的字体
                    CachePaths.clearIconFont();
                    // The bad file was deleted just above, so the missing-file test also forces a
                    // fresh download on the next check.
                    updating = false;
                    onFailure(1012, context.getString(R.string.download_error_with_md5_unrectify));

                }
            }

            @Override
            public void onProgress(int process) {
                // 忽略
            }

            @Override
            public void onFailure(int code, String reason) {
                // 忽略code
            }
        });
        // The expected file size from the bean is passed to the downloader along with the URL and
        // the target font directory.
        getFontDownloader().download(bean.getTtf(), CachePaths.getFontDirectory(), bean.getTtfFileSize());
    }

    /**
     * Both helpers are created lazily and may still be null if no check or download has run.
     */
    public void cancel() {
        if (business != null) {
            business.cancelAll();
        }
        if (fontDownloader != null) {
            fontDownloader.cancel();
        }
    }
}
