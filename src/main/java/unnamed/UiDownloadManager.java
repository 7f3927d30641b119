/*
 * Starts panel UI downloads for devices or groups and reports their progress, success and failure
 * as events. Each download is keyed by its UI string in uiDownloaders, so a request for a UI
 * already in progress is dropped. The entry is removed when that download succeeds or fails, after
 * which the same UI can be requested again. The manager listens to every downloader it starts, and
 * the UiDownloaderBean tag tells event receivers which device or group a download was for and
 * where it was requested from.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.DevBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.TuyaUIDownloader;

import java.util.HashMap;
import java.util.Map;

public class UiDownloadManager implements TuyaUIDownloader.IUIDownloaderListener {

    private static volatile UiDownloadManager instance;
    /**
     * Holds only downloads still running; an entry leaves on success or failure.
     */
    private HashMap<String, TuyaUIDownloader> uiDownloaders = new HashMap<>();

    /**
     * The null check is repeated inside the lock, so racing callers share one instance.
     */
    public static UiDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UiDownloadManager.class) {
                if (instance == null) {
                    instance = new UiDownloadManager();
                }
            }
        }
        return instance;
    }

    private UiDownloadManager() {

    }

    public void startDownloader(TuyaUIDownloader.Builder uiDownloadBuilder) {
        // 如果已经添加过相同的id的下载，忽略
        if (uiDownloaders.get(uiDownloadBuilder.getUi()) == null) {
            TuyaUIDownloader uiDownloadManager = uiDownloadBuilder.build();

            // The listener is attached before start so that no callback arrives without it.
            uiDownloadManager.setListener(this);
            uiDownloaders.put(uiDownloadBuilder.getUi(), uiDownloadManager);
            uiDownloadManager.start();
        }
    }

    public void downloadForDevice(DevBean devInfo, long groupId, int from) {
        downloadUi(devInfo.getUi(), devInfo.getUiType(), devInfo.getUiPhase(), devInfo.getDevId(), groupId, from);
    }

    public void downloadUi(String ui, final String uiType, String uiPhase, String devId, long groupId, int from) {
        final UiDownloaderBean tag;
        // -1 means no group: groupId 42 gives a group tag of type 2, while -1 gives a device tag
        // of type 1 for devId.
        if (groupId != -1) {
            tag = new UiDownloaderBean(Long.valueOf(groupId), from);
        } else {
            tag = new UiDownloaderBean(devId, from);
        }
        final TuyaUIDownloader.Builder uiDownloadBuilder = new TuyaUIDownloader.Builder();
        boolean isRnUi = TextUtils.equals("RN", uiType);
        uiDownloadBuilder
                .setTag(tag)
                .setUi(ui)
                .setUiType(uiType)
                .setTmpDirectory(isRnUi ? CachePaths.getRnUiPath("tmp/") : H5ResourceCache.getUiPath("tmp/"))
                .setRootDirectory(isRnUi ? CachePaths.getRnRootDirectory() : H5ResourceCache.getRootDirectory())
                .setUiPhase(uiPhase);

        // Goes through getInstance, which returns this object unless cancelAll has cleared the
        // singleton.
        getInstance().startDownloader(uiDownloadBuilder);
    }

    /**
     * Cancels every running downloader and then drops the singleton, so the next getInstance
     * builds a new manager with an empty map.
     */
    public void cancelAll() {
        for (Map.Entry<String, TuyaUIDownloader> managerEntry : uiDownloaders.entrySet()) {
            TuyaUIDownloader manager = managerEntry.getValue();
            manager.cancel();
        }
        instance = null;
    }

    @Override
    public void onFailure(TuyaUIDownloader.Builder builder, String code, String msg) {
        uiDownloaders.remove(builder.getUi());
        // The tag is cast back to UiDownloaderBean, so every builder given to startDownloader must
        // carry such a tag.
        EventSender.sendDownloaderUIStatus((UiDownloaderBean) builder.getTag(), code, msg);
    }

    @Override
    public void onSuccess(TuyaUIDownloader.Builder builder) {
        uiDownloaders.remove(builder.getUi());
        EventSender.sendDownloadSuccess((UiDownloaderBean) builder.getTag());
    }

    @Override
    public void onProgress(TuyaUIDownloader.Builder builder, int process) {
        UiDownloaderBean tag = (UiDownloaderBean) builder.getTag();

        EventSender.sendDownloadProgress(tag, process);
    }


    public static class UiDownloaderBean {
        private String devId;
        private Long groupId;
        private int from;
        /**
         * 1 for a device tag, 2 for a group tag, and left at 0 by the from-only constructor.
         */
        private int type;

        public UiDownloaderBean(String devId, int from) {
            this.devId = devId;
            this.type = 1;
            this.from = from;
        }

        public UiDownloaderBean(Long groupId, int from) {
            this.groupId = groupId;
            this.from = from;
            this.type = 2;
        }

        public UiDownloaderBean(int from) {
            this.from = from;
        }


        public int getFrom() {
            return from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }
    }
}
