/*
 * Holds three shared collections: live link presenters, beans queued for a scan, and beans by
 * device id. filterScanList queues the user's unlinked devices, and handleScanResult links those
 * whose bean has been marked found and given a config bean. startConfig links a freshly scanned
 * device directly. Every presenter reports to linkListener, which updates linkBeans, drops failed
 * or lost links, posts events and then forwards to the optional global listener.
 */
package unnamed;

import android.content.Context;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the links to the BLE devices: one BLELinkPresenter per device in range, the link beans of
 * the user's BLE devices (by device id) and those still waiting to be found by a scan. A link that
 * comes up or goes down is posted as a BleLinkEventModel and as a change of the device's state.
 */
public class BleLinkManager {
    /**
     * Created lazily on first call, and the lock covers only that creation.
     */
    private static BleLinkManager instance;

    /**
     * Lookups walk this list in order and return the first presenter that matches.
     */
    private final List<BLELinkPresenter> links = new ArrayList<>();
    private final List<BLELinkBean> pending = new ArrayList<>();
    /**
     * Filled by filterScanList under the virtual device id and by onConfigSuccess under the
     * reported device id; resetLink reads it to requeue a device.
     */
    private final Map<String, BLELinkBean> linkBeans = new HashMap<>();
    private BLELinkPresenter.OnBLEConfigListener globalListener;

    public static synchronized BleLinkManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleLinkManager();
        }
        return instance;
    }

    /** Links the devices that the scan has found. */
    public void handleScanResult(Context context) {
        // Found beans are removed through the iterator and only linked after the loop, so link
        // never runs while pending is being walked. Beans still waiting, or without a config bean,
        // stay queued.
        Iterator<BLELinkBean> it = pending.iterator();
        List<BLELinkBean> found = new ArrayList<>();
        while (it.hasNext()) {
            BLELinkBean bean = it.next();
            if (!bean.isWaitForScan() && bean.getConfigBean() != null) {
                it.remove();
                found.add(bean);
            }
        }
        for (BLELinkBean bean : found) {
            link(context, bean);
        }
    }

    private void link(Context context, BLELinkBean bean) {
        BLELinkPresenter presenter = new BLELinkPresenter(context, bean);
        // The listener is registered and the presenter added to links before startConfig, so that
        // even an early callback can find it with getLinkPresenterByUuid.
        presenter.registerConfigListener(linkListener);
        links.add(presenter);
        presenter.startConfig();
    }

    /** Pairs a device found by the pairing screen's scan. */
    public void startConfig(Context context, BLEConfigDevBean devBean, BLELinkPresenter.OnBLEConfigListener listener) {
        BLELinkBean bean = new BLELinkBean();
        bean.setDevBean(devBean);
        bean.setUuid(devBean.getScanDataBean().getDevUuid());
        bean.setListener(listener);
        // The device is already found, so it goes straight to linking without entering pending.
        // linkBeans only gets its bean if onConfigSuccess finds the presenter.
        bean.setWaitForScan(false);
        link(context, bean);
    }

    /** The user's devices that have no link: they wait for the next scan. */
    public List<BLELinkBean> filterScanList(List<BLELinkBean> uuidList) {
        List<BLELinkBean> scanList = new ArrayList<>();
        for (BLELinkBean bean : uuidList) {
            // A device that already has a live link is skipped, so it is neither queued again nor
            // returned for scanning.
            if (bean == null || getLinkPresenterByDevId(bean.getVirtualDevId()) != null) {
                continue;
            }
            // Always replaces any older bean kept for the same device id.
            linkBeans.put(bean.getVirtualDevId(), bean);
            bean.setWaitForScan(true);
            if (!pending.contains(bean)) {
                pending.add(bean);
            }
            scanList.add(bean);
        }
        return scanList;
    }

    /** Whether a link to the device (by device id or uuid) exists. */
    public boolean containsDevice(String id) {
        return getLinkPresenterByDevId(id) != null || getLinkPresenterByUuid(id) != null;
    }

    public boolean removeDevice(String devId) {
        // Forgetting the bean first means a later resetLink for this device finds nothing to
        // requeue. The result is false when no live link existed.
        linkBeans.remove(devId);
        return drop(getLinkPresenterByDevId(devId));
    }

    /** Drops the device's link; its link bean waits for the next scan. */
    public void resetLink(String devId, String uuid) {
        BLELinkPresenter presenter = getLinkPresenterByDevId(devId);
        // The device id is tried first and the uuid second; drop accepts null, so resetting a
        // device with no link only requeues it.
        drop(presenter != null ? presenter : getLinkPresenterByUuid(uuid));
        BLELinkBean bean = linkBeans.get(devId);
        if (bean != null && !pending.contains(bean)) {
            bean.setWaitForScan(true);
            pending.add(bean);
        }
    }

    private boolean drop(BLELinkPresenter presenter) {
        if (presenter == null) {
            return false;
        }
        links.remove(presenter);
        presenter.onDestroy();
        return true;
    }

    public BLELinkPresenter getLinkPresenterByDevId(String devId) {
        for (BLELinkPresenter presenter : links) {
            // A null devId never matches, not even a presenter whose own device id is null.
            if (devId != null && devId.equals(presenter.getDevId())) {
                return presenter;
            }
        }
        return null;
    }

    /** The link of the device with that uuid or that BLE address (the panels hold the address as its uuid). */
    public BLELinkPresenter getLinkPresenterByUuid(String uuid) {
        for (BLELinkPresenter presenter : links) {
            if (uuid != null && (uuid.equals(presenter.getLinkBean().getUuid()) || uuid.equals(presenter.getMac()))) {
                return presenter;
            }
        }
        return null;
    }

    public BLELinkBean getLinkBean(String devId) {
        return linkBeans.get(devId);
    }

    public BLEDevInfoBean getDevInfo(String devId) {
        BLELinkPresenter presenter = getLinkPresenterByDevId(devId);
        return presenter == null ? null : presenter.getDevInfo();
    }

    /**
     * False means there is no link and the callback is never called, so the caller must handle
     * that case itself.
     */
    public boolean requestDeviceStatus(String uuid, IControlCallback controlCallback) {
        BLELinkPresenter presenter = getLinkPresenterByUuid(uuid);
        if (presenter == null) {
            return false;
        }
        presenter.requestDeviceStatus(controlCallback);
        return true;
    }

    public void setGlobalConfigListener(BLELinkPresenter.OnBLEConfigListener globalListener) {
        this.globalListener = globalListener;
    }

    private final BLELinkPresenter.OnBLEConfigListener linkListener = new BLELinkPresenter.OnBLEConfigListener() {
        @Override
        public void onConfigSuccess(String devId, String mac, String uuid) {
            // The linked presenter's bean is stored under the device id the device reported, so
            // resetLink can requeue it after a disconnect.
            BLELinkPresenter presenter = getLinkPresenterByUuid(uuid);
            if (presenter != null) {
                linkBeans.put(devId, presenter.getLinkBean());
            }
            TuyaSdk.getEventBus().post(new BleLinkEventModel(devId, true));
            DeviceEventSender.devUpdate(devId, devId);
            if (globalListener != null) {
                globalListener.onConfigSuccess(devId, mac, uuid);
            }
        }

        @Override
        public void onConfigFail(String devId, String mac, String uuid, String errCode, String error) {
            // Only the presenter is dropped; the bean reaches pending again only through
            // filterScanList or resetLink.
            drop(getLinkPresenterByUuid(uuid));
            if (globalListener != null) {
                globalListener.onConfigFail(devId, mac, uuid, errCode, error);
            }
        }

        @Override
        public void onDisconnect(String devId, String mac, String uuid, boolean upgrading) {
            drop(getLinkPresenterByUuid(uuid));
            // Without a device id, no offline event or state change is posted, but the global
            // listener still hears of the disconnect.
            if (devId != null) {
                TuyaSdk.getEventBus().post(new BleLinkEventModel(devId, false));
                DeviceEventSender.devUpdate(devId, devId);
            }
            if (globalListener != null) {
                globalListener.onDisconnect(devId, mac, uuid, upgrading);
            }
        }
    };
}
