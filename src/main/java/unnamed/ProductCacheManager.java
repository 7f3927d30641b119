/*
 * Pre-downloads UI packages and language packs for every product in the server's product list.
 * startDownload fetches the list at most once at a time, guarded by started, and hands it to one
 * background thread. For each product in order, that thread downloads the UI package and then the
 * language pack. Each download is asynchronous, so the thread waits on a CountDownLatch that
 * either the success or the failure callback releases, which keeps one download in flight. The
 * cancelled flag is checked before each step.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.scan.ProductBean;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloader;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ProductCacheManager {
    private static ProductCacheManager instance;
    /**
     * Both flags are volatile because they are read and written on different threads: the caller,
     * the list callback and the download thread.
     */
    private volatile boolean cancelled;
    private volatile boolean started;
    private final ConfigBusiness business;
    private Thread downloadThread;
    /**
     * A new latch is made for each language pack because a CountDownLatch cannot be reset.
     */
    private CountDownLatch i18nLatch;

    private ProductCacheManager() {
        business = new ConfigBusiness();
    }

    /**
     * Double-checked lazy creation takes the lock only while instance is still null.
     */
    public static ProductCacheManager getInstance() {
        if (instance == null) {
            synchronized (ProductCacheManager.class) {
                if (instance == null) {
                    instance = new ProductCacheManager();
                }
            }
        }
        return instance;
    }

    public void startDownload() {
        L.d("TuyaProductCacheManger", "start download");

        // started stays true after a successful list fetch, so later calls return here; only a
        // failed list fetch clears it and allows another try.
        if (started) {
            L.d("TuyaProductCacheManger", "start download failure with started");
            return;
        }

        cancelled = false;
        started = true;
        business.getProductList(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                L.d("TuyaProductCacheManger", "获取产品列表失败");
                started = false;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                // The listener is raw, so the result arrives as Object and is cast to the product
                // list.
                ArrayList<ProductBean> productBeen = (ArrayList<ProductBean>) o;
                L.d("TuyaProductCacheManger", "获取产品列表成功");
                downloadProducts(productBeen);
            }
        });

    }

    private void downloadProducts(final ArrayList<ProductBean> productBeen) {
        downloadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs in sequence, because each download call below blocks this thread until its
                // callback counts down a latch.
                for (ProductBean productBean : productBeen) {

                    if (cancelled) {
                        break;
                    }
                    L.d("TuyaProductCacheManger", "开始下载产品UI" + productBean.getId());
                    downloadUiResources(productBean);

                    if (cancelled) {
                        break;
                    }
                    L.d("TuyaProductCacheManger", "开始下载语言包" + productBean.getId());
                    downloadProductResources(productBean);

                }
            }
        });
        downloadThread.start();
    }

    /**
     * A language pack is fetched only when the product has a positive i18n timestamp and no cached
     * file exists for that id and timestamp; with a timestamp of 0 it is skipped.
     */
    private void downloadProductResources(ProductBean productBean) {
        // 国际化语言包
        if (productBean.getI18nTime() > 0 && !CachePaths.isCacheFileExists(productBean.getId(), productBean.getI18nTime())) {
            downloadI18nPackage(productBean.getId(), productBean.getI18nTime());
        } else {
            L.d("TuyaProductCacheManger", "语言包已下载: " + productBean.getId());
        }
    }

    private void downloadI18nPackage(String productId, long pkgTimestamp) {

        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nLatch = new CountDownLatch(1);
        i18nUpdateModel.setPackage(productId, pkgTimestamp);
        i18nUpdateModel.download(new I18nUpdateModel.I18nUpdateListener() {
            @Override
            public void onSuccess() {
                L.d("TuyaProductCacheManger", "语言包下载成功");
                i18nLatch.countDown();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.d("TuyaProductCacheManger", "语言包下载失败");
                i18nLatch.countDown();
            }
        });

        try {
            // Blocks the download thread until either callback counts down; an interrupt is
            // printed, the method returns, and the loop moves on.
            i18nLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * RN UIs are checked by their UI file and other UIs by an H5 index file; in both cases
     * leftover temp files are cleared first, and the package is downloaded only when missing.
     */
    private void downloadUiResources(final ProductBean productBean) {
        String ui = productBean.getUi();
        // RN/H5面板
        if (TextUtils.equals("RN", productBean.getUiType())) {
            CachePaths.clearTmpFiles(ui, true);
            if (!CachePaths.isUiFileExists(ui)) {
                downloadUiPackage(productBean);
            } else {
                L.d("TuyaProductCacheManger", "RN面板已下载: " + productBean.getId());
            }
        } else {
            CachePaths.clearTmpFiles(ui, false);
            if (!H5ResourceCache.hasIndexFile(ui)) {
                downloadUiPackage(productBean);
            } else {
                L.d("TuyaProductCacheManger", "H5面板已下载: " + productBean.getId());
            }
        }
    }

    private void downloadUiPackage(final ProductBean productBean) {
        // from is fixed at 3 here and is only carried in the download tag.
        downloadUiBundle(productBean.getUi(), productBean.getUiType(), productBean.getUiPhase(), 3);
    }

    private void downloadUiBundle(String ui, final String uiType, String uiPhase, int from) {
        // This tag is built from from alone, so its type stays 0 and it holds no device or group
        // id.
        final UiDownloadManager.UiDownloaderBean tag = new UiDownloadManager.UiDownloaderBean(from);
        final TuyaUIDownloader.Builder uiDownloadBuilder = new TuyaUIDownloader.Builder();
        boolean isRnUi = TextUtils.equals("RN", uiType);
        // RN and H5 packages use separate temp and root directories, chosen by the same isRnUi
        // test.
        uiDownloadBuilder
                .setTag(tag)
                .setUi(ui)
                .setUiType(uiType)
                .setTmpDirectory(isRnUi ? CachePaths.getRnUiPath("tmp/") : H5ResourceCache.getUiPath("tmp/"))
                .setRootDirectory(isRnUi ? CachePaths.getRnRootDirectory() : H5ResourceCache.getRootDirectory())
                .setUiPhase(uiPhase);

        // Built and started here directly rather than through UiDownloadManager, so this download
        // is not entered in its in-progress map and its callbacks send no events.
        TuyaUIDownloader uiDownloadManager = uiDownloadBuilder.build();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        uiDownloadManager.setListener(new TuyaUIDownloader.IUIDownloaderListener() {
            @Override
            public void onFailure(TuyaUIDownloader.Builder builder, String code, String msg) {
                L.d("TuyaProductCacheManger", "下载面板UI失败");
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(TuyaUIDownloader.Builder builder) {
                L.d("TuyaProductCacheManger", "下载面板UI成功");
                countDownLatch.countDown();
            }

            @Override
            public void onProgress(TuyaUIDownloader.Builder builder, int process) {
                // 额外什么也不做
            }
        });

        uiDownloadManager.start();

        try {
            // Waits for either callback before returning, which keeps the per-product loop to one
            // UI download at a time.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
