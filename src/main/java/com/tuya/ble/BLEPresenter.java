/*
 * Entry point for BLE scanning and for reaching the link presenter of each device. One instance,
 * created lazily by getInstance, owns a scanner that posts to its handler. handleMessage relays
 * scan events to the single OnBLEScanListener and hands scan results to the BleLinkManager for the
 * stored context. Methods keyed by uuid or devId look up a BLELinkPresenter there and return false
 * or null when none exists. Static helpers check whether the Bluetooth adapter is on and can ask
 * the user to switch it on.
 */
package com.tuya.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

import unnamed.BleConfigPresenterBase;
import unnamed.BleConfigPresenterImpl;
import unnamed.BleLinkManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEPresenter extends BasePresenter {
    private BleConfigPresenterBase scanner;
    private OnBLEScanListener scanListener;
    private Context context;
    /**
     * Created on the first getInstance call; the context passed then is kept for all later calls,
     * whatever context they pass.
     */
    private static BLEPresenter instance;

    /**
     * the method support user agree open bluetooth
     *
     * @param requestCode the result request code.
     * @return true: bluetooth is opened; false: bluetooth is closed or ble is not supported
     */
    public static boolean requestBluetoothEnable(Activity activity, int requestCode) {
        return enableBluetooth(activity, requestCode, true);
    }

    public static boolean isBluetoothEnabled(Activity activity) {
        boolean ret = false;
        // Below API 18 this returns false without querying the Bluetooth service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) activity.getSystemService(Context.
                            BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            // A device without a Bluetooth adapter gives null here and counts as disabled.
            boolean open = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
            if (open) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * @param requestCode the result request code.
     * @param openBluetooth whether open bluetooth if not open
     * @return true: bluetooth is opened; false:bluetooth is closed
     */
    public static boolean enableBluetooth(Activity activity, int requestCode,
                                          boolean openBluetooth) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) activity.getSystemService(Context.
                            BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            boolean open = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
            if (open) {
                ret = true;
            } else if (openBluetooth) {
                // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently
                // enabled,
                // fire an intent to display a dialog asking the user to grant permission to enable
                // it.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The request is asynchronous: this call still returns false, and the user's
                // choice reaches the activity's onActivityResult under requestCode.
                activity.startActivityForResult(enableBtIntent, requestCode);
            }
        }
        return ret;
    }

    public static BLEPresenter getInstance(Context context) {
        if (instance == null)
            instance = new BLEPresenter(context);
        return instance;
    }

    private BLEPresenter(Context context) {
        this.context = context;
        // The scanner posts its events to this presenter's mHandler, so they arrive in
        // handleMessage.
        scanner = new BleConfigPresenterImpl(mHandler, context);
    }

    /**
     * 扫描设备回调监听器
     */
    public interface OnBLEScanListener {
        void onDeviceFound(List<BLEConfigDevBean> devices);

        void onScanFinished();

        void onScanFailed();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 909:
                if (scanListener != null) {
                    scanListener.onDeviceFound(scanner.getDevices());
                }
                break;
            case 913:
                if (scanListener != null) {
                    scanListener.onScanFailed();
                }
                break;
            case 911:
                // A normal finish cancels the pending 1020 timeout, so onScanFinished is not
                // reported a second time.
                mHandler.removeMessages(1020);
                if (scanListener != null) {
                    scanListener.onScanFinished();
                }
                break;
            case 1010:
                // Sets a 30000 ms timeout; if no 911 cancels it first, 1020 stops the scan and
                // reports it finished.
                mHandler.sendEmptyMessageDelayed(1020, 30000);
                break;
            case 912://扫描设备结束
                L.d("blelog", "扫描目标设备列表结果返回...");
                // 912 and 910 both hand the outcome to BleLinkManager.handleScanResult; no scan
                // listener is called.
                BleLinkManager.getInstance(context).handleScanResult(context);
                break;
            case 1020:
                Log.d("blelog", "b p time out");
                stopScan();
                if (scanListener != null) {
                    scanListener.onScanFinished();
                }
                break;
            case 910:
                BleLinkManager.getInstance(context).handleScanResult(context);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public boolean isDeviceExist(String uuid) {
        return BleLinkManager.getInstance(context).containsDevice(uuid);
    }

    public boolean removeDevice(String devId) {
        return BleLinkManager.getInstance(context).removeDevice(devId);
    }

    public void setScanListener(OnBLEScanListener callBack) {
        scanListener = callBack;
    }

    public void clearScanListener(OnBLEScanListener callBack) {
        // The argument is ignored: any call clears whatever listener is set.
        scanListener = null;
    }

    public BLELinkPresenter getLinkPresenter(String devId) {
        return BleLinkManager.getInstance(context).getLinkPresenterByDevId(devId);
    }

    /**
     * false means no link presenter exists for uuid; true means the upgrade was handed over, not
     * that it succeeded.
     */
    public boolean startUpgrade(String uuid, String firmwareFilePath, BLELinkPresenter.OnUpgradeListener onUpgradeListener) {
        BLELinkPresenter linkManager = BleLinkManager.getInstance(context).getLinkPresenterByUuid(uuid);
        boolean contains = false;
        if (linkManager != null) {
            linkManager.startUpgrade(firmwareFilePath, onUpgradeListener);
            contains = true;
        }
        return contains;
    }

    public boolean setLinkConfigListener(String uuid, BLELinkPresenter.OnBLEConfigListener linkManagerListener) {
        BLELinkPresenter linkManager = BleLinkManager.getInstance(context).getLinkPresenterByUuid(uuid);
        boolean contains = false;
        if (linkManager != null) {
            Log.d("blelog", "setLinkManagerListener onBeaconServiceConnect....");
            linkManager.registerConfigListener(linkManagerListener);
            contains = true;
        }
        return contains;
    }

    public void startScan(boolean needClearCache) {
        scanner.setScanning(needClearCache);
    }

    public void stopScan() {
        L.e("blelog", "BLEPresenter ...stopScan..");
        // Stopping goes through the scanner's startConfig; the 1020 timeout also calls this.
        scanner.startConfig();
    }

    public void scanDevices(List<BLELinkBean> uuidList) {
        // Nothing is scanned for a null or empty list, or while the scanner reports it is
        // configuring.
        if (uuidList == null || uuidList.isEmpty()) {
            L.e("blelog", "scanning... uuidlist isEmpty ...");
            return;
        }
        if (scanner.isConfiguring()) {
            L.e("blelog", "scanning... or configing...");
            return;
        }
        // BleLinkManager filters the list first, and only a non-empty result reaches onScanUpdate.
        List<BLELinkBean> scanList = BleLinkManager.getInstance(context).filterScanList(uuidList);
        if (!scanList.isEmpty()) {
            L.e("blelog", "scan ... scanList " + scanList.size());
            scanner.onScanUpdate(scanList);
        }
    }

    public void startConfig(BLEConfigDevBean beacon, BLELinkPresenter.OnBLEConfigListener callBack) {
        // Setup runs in BleLinkManager with this presenter's stored context, not one passed by the
        // caller.
        BleLinkManager.getInstance(context).startConfig(context, beacon, callBack);
    }

    public BLEDevInfoBean getDevInfo(String uuid) {
        BLELinkPresenter curLinkManger = BleLinkManager.getInstance(context).getLinkPresenterByUuid(uuid);
        BLEDevInfoBean devInfoBean = null;
        // Returns null both when no link presenter exists for uuid and when that presenter has no
        // info.
        if (curLinkManger != null)
            devInfoBean = curLinkManger.getDevInfo();
        return devInfoBean;
    }

    /**
     * 注册dps回调监听器
     *
     * @param uuid     所设置的uuid
     * @param listener 临时监听器
     */
    public boolean setNotifyListener(String uuid, BLELinkPresenter.OnBLENotifyListener listener) {
        BLELinkPresenter curLinkManger = BleLinkManager.getInstance(context).getLinkPresenterByUuid(uuid);
        // false means no link presenter is registered for this uuid, so the listener was not set.
        if (curLinkManger == null) {
            return false;
        } else {
            curLinkManger.setNotifyListener(listener);
        }
        return true;
    }

    /**
     * @param dps  APP下发的dps数据
     *             {
     *             "101":value
     *             }
     */
    public boolean publishDps(String devId, String dps, String uuid, final IControlCallback callback) {
        Log.d("blelog", "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + devId);
        // The link is found by uuid, while devId goes on to the link presenter for the command
        // check and schema lookup.
        BLELinkPresenter curLinkManger = BleLinkManager.getInstance(context).getLinkPresenterByUuid(uuid);
        if (curLinkManger == null) {
            Log.d("blelog", "publishDps dps can not found curLinkManger..");
            return false;
        }
        curLinkManger.publishDps(devId, dps, callback);
        return true;
    }

    public boolean requestDeviceStatus(String uuid, IControlCallback controlCallback) {
        return BleLinkManager.getInstance(context).requestDeviceStatus(uuid, controlCallback);
    }

    public void setGlobalConfigListener(BLELinkPresenter.OnBLEConfigListener globalListener){
        BleLinkManager.getInstance(context).setGlobalConfigListener(globalListener);
    }

    public void rescanLinkDevice(String devId, String uuid) {
        Log.d("blelog", "reScanLinkDevice ,call ... ");
        // The link bean is fetched before resetLink is called; when none is found, only the reset
        // happens and the scanner is not told.
        BLELinkBean bleLinkBean = BleLinkManager.getInstance(context).getLinkBean(devId);
        BleLinkManager.getInstance(context).resetLink(devId, uuid);
        if (bleLinkBean != null) {
            scanner.onDeviceLinked(bleLinkBean);
        } else {
            Log.d("blelog", "reScanLinkDevice ,not found bleLinkBean..");
        }
    }

}
