/*
 * Bound Android service that keeps one TCP connection per local gateway and relays traffic between
 * those connections and registered AIDL clients. Clients register callbacks and add gateways. Each
 * added gateway waits in offlineGw while its TCPConnect runs on the thread pool, and control data
 * is written only to gateways that are live and connected. The service passes itself to each
 * TCPConnect as IGwTransferCallback: online changes move gateways between offlineGw and liveGw and
 * are broadcast, and responses are fanned out to every client. One fair read-write lock guards the
 * client list and the maps, and any client whose call throws RemoteException is dropped.
 */
package com.tuya.smart.android.hardware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.ITransferAidlInterface;
import com.tuya.smart.android.hardware.ITransferServiceAidlInterface;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.common.ChecksumUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 中转服务
 */

public class GwTransferService extends Service implements IGwTransferCallback {

    /**
     * Reported to clients through getServiceVersion.
     */
    public static final String SERVICE_VERSION = "2.1";
    public static final String TAG = "GwTransferServiceggggg";
    /**
     * Fair, so waiting threads get the lock in arrival order. The write lock is reentrant, which
     * addGw relies on when it calls buildConnect while already holding it.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock(true);
    /**
     * Registered client callbacks. Every broadcast goes to each entry, and registration does not
     * deduplicate, so a callback added twice is notified twice.
     */
    private List<ITransferAidlInterface> mTransfer;
    /**
     * mTCPConnectMap
     * key : gwId
     */
    private Map<String, TCPConnect> mTCPConnectMap;
    /**
     * Cached pool, so each TCPConnect gets its own thread. onDestroy calls shutdownNow, which
     * interrupts those threads.
     */
    private ExecutorService mExecutorService;
    /**
     * 已上线
     */
    private Map<String, HgwBean> liveGw;
    /**
     * Gateways that have been added but not yet reported online. addGw puts them here, and an
     * online report moves them to liveGw.
     */
    private Map<String, HgwBean> offlineGw;
    /**
     * Set in onDestroy. Only onGwOnlineChanged checks it, so online reports arriving after
     * teardown are ignored.
     */
    private AtomicBoolean finished;


    /**
     * Builds an explicit intent for this service from the action and category. closeService uses
     * it to stop the service and skips the stop when it is null.
     */
    private Intent getIntent() {
        Intent intent = new Intent();
        intent.setAction("tuya.intent.action.tcp");
        intent.addCategory("tuya");
        return TuyaUtil.getExplicitIntent(this, intent, GwTransferService.class.getName());
    }

    /**
     * Binder returned by onBind. Its methods run on binder threads, which is why each one takes
     * the shared lock.
     */
    private ITransferServiceAidlInterface.Stub mTransferServiceAidlInterface = new ITransferServiceAidlInterface.Stub() {

        @Override
        public void registerCallback(ITransferAidlInterface transfer) throws RemoteException {
            lock.writeLock().lock();
            try {
                mTransfer.add(transfer);
            } finally {
                lock.writeLock().unlock();
            }
        }

        @Override
        public void addGw(HgwBean gw) throws RemoteException {
            GwTransferService.this.addGw(gw);
        }

        @Override
        public void deleteGw(String gwId) throws RemoteException {
            GwTransferService.this.deleteGw(gwId);
        }

        @Override
        public HgwBean getGw(String gwId) throws RemoteException {
            lock.readLock().lock();
            try {
                // Only live gateways are returned. A gateway still waiting in offlineGw yields
                // null.
                if (liveGw != null && liveGw.containsKey(gwId)) {
                    return liveGw.get(gwId);
                } else {
                    return null;
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public List<HgwBean> queryGw() throws RemoteException {
            lock.readLock().lock();
            try {
                if (liveGw == null) {
                    return null;
                }
                // Returns a copy, so the caller can read it after the read lock is released.
                return new ArrayList<>(liveGw.values());
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public boolean control(String gwId, String uid, String devId, int type, String data) throws RemoteException {
            return GwTransferService.this.control(gwId, uid, devId, type, data);
        }

        @Override
        public boolean controlByBinary(String gwId, String uid, String devId, int type, byte[] data) throws RemoteException {
            return GwTransferService.this.controlByBinary(gwId, uid, devId, type, data);
        }

        @Override
        public void unRegisterCallback(String appId) throws RemoteException {
            try {
                lock.writeLock().lock();
                // After a removal, i is stepped back so the element that shifted into slot i is
                // checked next. For example, removing index 1 of [a,b,c] moves c to index 1. An
                // entry whose getAppId throws stays in the list.
                for (int i = 0; i < mTransfer.size(); i++) {
                    try {
                        if (TextUtils.equals(appId, mTransfer.get(i).getAppId())) {
                            mTransfer.remove(i);
                            i--;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        @Override
        public String getServiceVersion() throws RemoteException {
            return SERVICE_VERSION;
        }

        @Override
        public void closeService() throws RemoteException {
            L.d(TAG, "closeService");
            // Clients are copied under the read lock and closed outside it, so no remote call
            // holds the lock. Clients that fail are then removed under the write lock, and finally
            // the service stops itself.
            List<ITransferAidlInterface> removeList = new ArrayList<>();
            lock.readLock().lock();
            try {
                removeList.addAll(mTransfer);
            } finally {
                lock.readLock().unlock();
            }
            List<ITransferAidlInterface> inaccessibleList = new ArrayList<>();
            for (ITransferAidlInterface iTransferAidlInterface : removeList) {
                L.d(TAG, "closeService" + iTransferAidlInterface.getAppId());
                try {
                    iTransferAidlInterface.closeService();
                } catch (RemoteException e) {
                    L.e(TAG, e.getMessage());
                    inaccessibleList.add(iTransferAidlInterface);
                }
            }
            lock.writeLock().lock();
            try {
                mTransfer.removeAll(inaccessibleList);
            } finally {
                lock.writeLock().unlock();
            }
            Intent newIntent = getIntent();
            if (newIntent != null) {
                stopService(newIntent);
            }
        }
    };


    @Override
    public void onCreate() {
        L.d(TAG, "GwTransferService onCreate");
        super.onCreate();
        // All collections are created here. The null checks in the other methods cover calls that
        // arrive before onCreate.
        mTransfer = new ArrayList<>();
        mExecutorService = Executors.newCachedThreadPool();
        liveGw = new HashMap<>(5);
        offlineGw = new HashMap<>(5);
        mTCPConnectMap = new HashMap<>(5);
        finished = new AtomicBoolean(false);
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "GwTransferService onDestroy");
        super.onDestroy();
        // Set before taking the lock, so an online report that is already waiting on the lock sees
        // the flag and does nothing.
        finished.set(true);
        lock.writeLock().lock();
        try {
            if (mTCPConnectMap != null) {
                // Each connection is destroyed before the pool is shut down and the maps are
                // cleared.
                for (Map.Entry<String, TCPConnect> stringTCPConnectEntry : mTCPConnectMap.entrySet()) {
                    stringTCPConnectEntry.getValue().onDestroy();
                }
            }
            if (mExecutorService != null) {
                mExecutorService.shutdownNow();
            }
            if (mTCPConnectMap != null) {
                mTCPConnectMap.clear();
            }
            if (liveGw != null) {
                liveGw.clear();
            }
            if (offlineGw != null) {
                offlineGw.clear();
            }
            if (mTransfer != null) {
                mTransfer.clear();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mTransferServiceAidlInterface;
    }

    @Override
    public void onGwOnlineChanged(String gwId, boolean online) {
        if (!finished.get()) {
            lock.writeLock().lock();
            try {
            // Only a gateway waiting in offlineGw is promoted and announced with gwOn. An online
            // report for an unknown or already-live gateway changes nothing.
            if (online) {
                //上线
                if (offlineGw.containsKey(gwId)) {
                    HgwBean json = offlineGw.get(gwId);
                    liveGw.put(gwId, json);
                    offlineGw.remove(gwId);
                    // Failing clients are collected and removed after the loop, because removing
                    // from mTransfer while iterating it would throw
                    // ConcurrentModificationException.
                    List<ITransferAidlInterface> inaccessibleList = new ArrayList<>();
                    for (ITransferAidlInterface transferAidlInterface : mTransfer) {
                        try {
                            transferAidlInterface.gwOn(json);
                        } catch (RemoteException e) {
                            L.e(TAG, e.getMessage());
                            inaccessibleList.add(transferAidlInterface);
                        }
                    }
                    if (!inaccessibleList.isEmpty()) {
                        mTransfer.removeAll(inaccessibleList);
                    }
                }
            } else {
                // A live gateway is dropped and announced with gwOff. A pending one is dropped
                // silently. Either way its connection entry is removed below, so control rejects
                // it and a later addGw can rebuild it.
                if (liveGw.containsKey(gwId)) {
                    //下线
                    HgwBean json = liveGw.get(gwId);
                    liveGw.remove(gwId);
                    List<ITransferAidlInterface> inaccessibleList = new ArrayList<>();
                    for (ITransferAidlInterface transferAidlInterface : mTransfer) {
                        try {
                            transferAidlInterface.gwOff(json);
                        } catch (RemoteException e) {
                            L.e(TAG, e.getMessage());
                            inaccessibleList.add(transferAidlInterface);
                        }
                    }
                    if (!inaccessibleList.isEmpty()) {
                        mTransfer.removeAll(inaccessibleList);
                    }
                } else {
                    offlineGw.remove(gwId);
                }
                //清掉不可用连接
                mTCPConnectMap.remove(gwId);
            }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Registers and starts the connection for a gateway. Any existing connection under the same
     * gwId is replaced in the map but not destroyed here.
     */
    private void buildConnect(HgwBean gw) {
        lock.writeLock().lock();
        try {
            TCPConnect tcpConnect = new TCPConnect(gw, this);
            mTCPConnectMap.put(gw.getGwId(), tcpConnect);
            mExecutorService.execute(tcpConnect);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Sends each text response to every client. The write lock is needed because failing clients
     * are removed from mTransfer, and the remote calls run while it is held.
     */
    @Override
    public void onResult(HResponse result) {
        lock.writeLock().lock();
        try {
            List<ITransferAidlInterface> inaccessibleList = new ArrayList<>();
            for (ITransferAidlInterface transferAidlInterface : mTransfer) {
                try {
                    transferAidlInterface.response(result.getGwId(), result.getDevId(), result.getType(), result.getSeq(), result.getCode(), result.getData());
                } catch (RemoteException e) {
                    L.e(TAG, e.getMessage());
                    inaccessibleList.add(transferAidlInterface);
                }
            }
            if (!inaccessibleList.isEmpty()) {
                mTransfer.removeAll(inaccessibleList);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Same fan-out as onResult, but sends the binary payload through responseByBinary.
     */
    @Override
    public void onResult3_2(HResponse result) {
        lock.writeLock().lock();
        try {
            List<ITransferAidlInterface> inaccessibleList = new ArrayList<>();
            for (ITransferAidlInterface transferAidlInterface : mTransfer) {
                try {
                    transferAidlInterface.responseByBinary(result.getGwId(), result.getDevId(), result.getType(), result.getSeq(), result.getCode(), result.getDataBinary());
                } catch (RemoteException e) {
                    L.e(TAG, e.getMessage());
                    inaccessibleList.add(transferAidlInterface);
                }
            }
            if (!inaccessibleList.isEmpty()) {
                mTransfer.removeAll(inaccessibleList);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * A gateway already pending or already live is ignored. Otherwise it is marked pending and its
     * connection is started, so repeated adds do not open a second connection.
     */
    private void addGw(HgwBean gw) {
        lock.writeLock().lock();
        try {
            if (offlineGw != null && offlineGw.containsKey(gw.getGwId())) {
                return;
            }
            if (liveGw != null && !liveGw.containsKey(gw.getGwId())) {
                L.d(TAG, "addGw: " + gw.toString());
                offlineGw.put(gw.getGwId(), gw);
                buildConnect(gw);
            }
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Acts only on live gateways: it destroys the connection and removes the gateway from liveGw,
     * which makes control return false for it. A pending gateway is left untouched, and the
     * mTCPConnectMap entry is not removed here.
     */
    private void deleteGw(String gwId) {
        lock.writeLock().lock();
        try {
            if (liveGw != null && liveGw.containsKey(gwId)) {
                TCPConnect tcpConnect = mTCPConnectMap.get(gwId);
                L.d(TAG, "deleteGw: " + gwId);
                if (tcpConnect != null) {
                    tcpConnect.onDestroy();
                }
                liveGw.remove(gwId);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Needs the gateway in both liveGw and mTCPConnectMap. The type and data are framed by
     * ChecksumUtil.buildPayload and handed to that connection. true means the payload was handed
     * over, not that it was delivered, and uid and devId are used only in the log.
     */
    private boolean control(String gwId, String uid, String devId, int type, String data) {
        lock.readLock().lock();
        try {

            if (liveGw != null && mTCPConnectMap != null &&
                    liveGw.containsKey(gwId) && mTCPConnectMap.containsKey(gwId)) {
                L.d(TAG, "control=" + data + ";gwId=" + gwId + ";uid=" + uid + ";devId=" + devId + ";type=" + type);
                mTCPConnectMap.get(gwId).control(ChecksumUtil.buildPayload(type, data));
                return true;
            }
            return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Same rules as control, but the payload is built from raw bytes. The read lock lets several
     * control calls run at once.
     */
    private boolean controlByBinary(String gwId, String uid, String devId, int type, byte[] data) {
        L.d(TAG, "controlByBinary : ");
        lock.readLock().lock();
        try {
            L.d(TAG, "gwId:" + gwId + "uid:" + uid + "devId:" + devId + "type:" + type + "data:" + data);
            if (liveGw != null && mTCPConnectMap != null &&
                    liveGw.containsKey(gwId) && mTCPConnectMap.containsKey(gwId)) {
                L.d(TAG, "control=" + ";gwId=" + gwId + ";uid=" + uid + ";devId=" + devId + ";type=" + type);
                mTCPConnectMap.get(gwId).control(ChecksumUtil.buildPayload(type, data));
                return true;
            } else {
                return false;
            }
        } finally {
            lock.readLock().unlock();
        }
    }
}
