/*
 * Drives the BLE pairing screen. The model posts scan updates to the shared handler, and the
 * configListener posts success or failure codes to it. handleMessage then refreshes the view's
 * list or shows the result dialog. A selected device is kept in pendingBean so it can be taken off
 * the list once pairing succeeds. The constructor registers on the Tuya event bus, and onDestroy
 * unregisters, stops the scan and clears the global config listener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.model.IBLEModel;
import com.tuya.ble.view.IBLEConfigView;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class BleConfigPresenter extends BasePresenter implements PageCloseEvent {

    private Activity activity;

    private IBLEModel model;

    private IBLEConfigView view;

    private String devName = null;

    private String devId = null;

    /**
     * The device passed to the latest connectAndConfig call. showConfigSuccess removes it from the
     * model's list.
     */
    private BLEConfigDevBean pendingBean = null;

    /**
     * Set while a failure dialog is on screen and cleared on dismiss, so repeated 1017 messages
     * show at most one dialog.
     */
    private boolean dialogShowing = false;

    public BleConfigPresenter(Activity context, IBLEConfigView view) {
        this.view = view;
        model = new BleConfigModel(context, mHandler);
        activity = context;
        // Registration lets a page-close event reach onEvent. It must be matched by the unregister
        // in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    public void startBleConfig() {
        // Scanning and the radar animation start only when this returns true. The 1234 request
        // code is what the activity will receive back from the enable request.
        if (BLEPresenter.requestBluetoothEnable(activity, 1234)) {
            view.operateRadarAni(true);
            model.setScanning(true);
        }
    }

    public void onDeviceSelected(BLEConfigDevBean bean) {
        view.loadStart();
        connectAndConfig(bean);
    }

    private void connectAndConfig(final BLEConfigDevBean bean) {
        pendingBean = bean;
        BLEPresenter.getInstance(StencilApp.context).startConfig(bean, configListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1015 and 1013 come from the model and refresh the list. 1016 and 1017 are posted by
        // configListener. 909 stops scanning. Any other code is passed to the superclass.
        switch (msg.what) {
            case 1015:
                Log.d("huohuo", "MSG_SCAN_UPDATE");
                view.updateList(model.getDevices());
                break;

            case 1013:
                Log.d("huohuo", "MSG_CONFIG_GET " + model.getDevices().size());
                view.updateList(model.getDevices());
                break;

            case 1016:
                showConfigSuccess();
                break;

            case 1017:
                showConfigFailure((String) msg.obj);
                break;

            case 909:
                model.setScanning(false);
                break;

            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Depends on configListener having stored devId and devName before it posted 1016. The
     * positive button opens that device's control panel.
     */
    private void showConfigSuccess() {
        model.removeDevice(pendingBean);
        view.updateList(model.getDevices());
        view.loadFinish();

        // Records the device id with the flag true before the dialog is shown.
        BleDeviceStore.put(devId, true);
        DialogUtil.customDialog(activity, activity.getString(R.string.bluetooth_on_ok), AppRestartUtil.format(activity.getString(R.string.bluetooth_on_ok_ex), devName), activity.getString(R.string.bluetooth_on_viewdevices), activity.getString(R.string.bluetooth_on_add), "", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        openDevicePanel(devId);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * The devName parameter hides the field, so the name in the text comes from the failure
     * message's obj.
     */
    private void showConfigFailure(String devName) {
        if (!dialogShowing) {
            dialogShowing = true;
            view.loadFinish();
            AlertDialog dialog = DialogUtil.customDialog(activity, activity.getString(R.string.bluetooth_on_failure), AppRestartUtil.format(activity.getString(R.string.bluetooth_on_failure_ex), devName), activity.getString(R.string.ty_confirm), activity.getString(R.string.ty_cancel), "", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                        default:
                            break;
                    }

                }
            });

            // Resetting the flag here is the only way another failure dialog can be shown later.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });

            dialog.show();
        }
    }

    private void openDevicePanel(String devId) {
        EventSender.sendDevControlPanelOpenedEvent(devId);
        EventSender.closeBeforeActivity();
    }

    /**
     * Undoes the constructor's bus registration and detaches from the shared BLEPresenter, which
     * would otherwise keep scanning and keep a listener for this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) model).onDestroy();
        BLEPresenter.getInstance(StencilApp.context).stopScan();
        BLEPresenter.getInstance(StencilApp.context).setGlobalConfigListener(null);
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event closes the host activity.
        activity.finish();
    }

    /**
     * Callbacks only store data and post handler messages, so all view and dialog work runs from
     * handleMessage.
     */
    BLELinkPresenter.OnBLEConfigListener configListener = new BLELinkPresenter.OnBLEConfigListener() {
        @Override
        public void onConfigSuccess(String devId, String uuid, String devName) {
            Log.d("huohuo", "mConfigListener config onConfigSuccess devId " + devId);

            // These fields must be written before 1016 is sent, because showConfigSuccess reads
            // them when the message is handled.
            BleConfigPresenter.this.devId = devId;
            BleConfigPresenter.this.devName = devName;
            TuyaSmartDevice.getInstance().addGw(devId);
            mHandler.sendEmptyMessage(1016);

        }

        @Override
        public void onConfigFail(String devId, String uuid, String devName, String errorCode, String errorMsg) {
            Log.d("huohuo", "mConfigListener errorCode " + errorCode + " errorMsg:" + errorMsg);
            mHandler.sendMessage(MessageFactory.createMessageWithObj(1017, devName));
        }

        @Override
        public void onDisconnect(String devId, String uuid, String devName, boolean isOtaOver) {
            // A disconnect during pairing is reported the same way as a config failure.
            mHandler.sendMessage(MessageFactory.createMessageWithObj(1017, devName));
        }
    };
}
