/*
 * Drives the "more" screen of a single device. It builds a device handle and a firmware-upgrade
 * helper, maps each menu id to an action, and runs rename, remove, leave-share and factory reset
 * through confirm dialogs and asynchronous device callbacks. Callback results come back as handler
 * messages, whose codes the base presenter turns into menu rebuilds or exits; code 1007 is handled
 * here to tell the user the device was unbound before exiting. The presenter also receives
 * page-close and relink events from the SDK event bus between the constructor's register and
 * onDestroy's unregister.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public class DevPanelMorePresenter extends PanelMorePresenter implements DeviceRelinkEvent, PageCloseEvent {
    private ITuyaDevice device;
    private IFirmwareUpgrade firmwareUpgrade;

    public DevPanelMorePresenter(Context context, Intent activityData, IPanelMoreView view) {
        super(context, activityData, view);
        // initDevice reads bleUuid and devId, which the superclass constructor has already taken
        // from the intent, so it must come after super.
        initDevice();
        // Paired with the unregister in onDestroy; until then the two onEvent methods receive
        // page-close and relink events.
        TuyaSdk.getEventBus().register(this);
    }

    private void initDevice() {
        Log.d("huohuo", "DevPanelMorePresenter updateDataTool mBLEUuid " + bleUuid);
        // A non-empty BLE uuid selects the helper path that also takes the uuid; otherwise the
        // device handle and upgrade helper are built from the id alone. Both branches set device
        // and firmwareUpgrade.
        if(!TextUtils.isEmpty(bleUuid)) {
            FirmwareUpgradeHelper fuh = StencilApp.context.getDeviceOperator(devId, 5, bleUuid);
            device = fuh.getDevice();

            firmwareUpgrade = new FirmwareUpgradeImpl(context, devId, bleUuid);
        }else {
            device = new TuyaDevice(devId);
            firmwareUpgrade = new FirmwareUpgradeImpl(context, devId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // Posted by removeDevice for BLE-linked devices. Confirming the dialog posts 1013, so
            // the base class exits with the need-exit flag.
            case 1007:
                //显示设备已解绑
                DialogUtil.showConfirmDialog(context, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.sendEmptyMessage(1013);
                    }
                });
                break;
        }
        // Every message also goes to the base class, which handles codes 1011 to 1016.
        return super.handleMessage(msg);
    }


    @Override
    public void onMenuItemSelected(int menuId) {
        // The base class handles the voice-assistant menu ids first; the chain below dispatches
        // the device-specific ids.
        super.onMenuItemSelected(menuId);
        if (menuId == R.id.action_rename) {
            showRenameDialog();
        } else if(menuId == R.id.action_close) {
            // 1013 exits with the need-exit flag, asking the calling screen to close as well.
            mHandler.sendEmptyMessage(1013);
        }else if (menuId == R.id.action_check_update) {
            if(firmwareUpgrade != null) {
                firmwareUpgrade.checkUpgrade();
            }
        } else if(menuId == R.id.action_unconnect) {
            confirmRemove();
        } else if (menuId == R.id.action_add_group) {
            addToGroup();
        } else if (menuId == R.id.action_resume_factory_reset) {
            confirmFactoryReset();
        } else if (menuId == R.id.action_feedback) {
            FeedbackNavigator.openFeedback(context, devId);
        } else if (menuId == R.id.action_share) {
            shareDevice();
        } else if(menuId == R.id.action_dev_info) {
            gotoDevInfo();
        } else if(menuId == R.id.action_remove_share) {
            confirmRemoveShare();
        }
    }

    private void gotoDevInfo() {
        DevInfoActivity.gotoDevInfoActivity((Activity) context, devId);
    }

    private void leaveShare() {
        // Leaves a device that was shared to this user. On success the device list is refreshed
        // and the activity is finished directly, bypassing the result data that exit would set.
        new ShareModel().leaveShare(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                EventSender.updateDeviceList();
                view.finishActivity();
            }
        });
    }

    private void removeDevice() {
        // On success a removed event and a list refresh are sent. BLE devices then get the unbind
        // dialog (1007), while others exit at once through 1014, which returns RESULT_OK only if
        // the name changed.
        device.removeDevice(new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + code);
            }

            @Override
            public void onSuccess() {
                EventSender.sendDeviceRemovedEvent(devId, devId);
                // update list
                EventSender.updateDeviceList();
                if(!TextUtils.isEmpty(bleUuid)) {
                    mHandler.sendEmptyMessage(1007);
                }else {
                    mHandler.sendEmptyMessage(1014);
                }
            }
        });
    }

    private void confirmRemoveShare() {
        DialogUtil.showConfirmDialog(context, context
                .getString(R.string.device_confirm_removeshare), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts; any other button does nothing here.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        leaveShare();
                        break;
                }
            }
        });
    }

    private void confirmRemove() {
        DialogUtil.showConfirmDialog(context, context
                .getString(R.string.device_confirm_remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        removeDevice();
                        break;
                }
            }
        });
    }

    private void addToGroup() {
        // Without a cached DeviceBean for devId there is no product id, so the group screen is not
        // opened.
        DeviceBean bean = TuyaUser.getDeviceInstance().getDev(devId);
        if (bean != null) {
            String productId = bean.getProductId();
            GroupDeviceListActivity.startAdd(context, productId, devId);
        }
    }

    protected void shareDevice() {
        ShareNavigator.openShare(context, devId, "dev");
    }

    private void confirmFactoryReset() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_control_panel_factory_reset_info), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The progress dialog is dismissed in both callbacks. Success then exits
                        // through 1013, and failure keeps the screen open.
                        ProgressDialogHelper.showDialogByResId(context, R.string.ty_control_panel_factory_reseting);
                        device.resetFactory(new IControlCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ProgressDialogHelper.dismissDialog();
                                ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_fail);
                            }

                            @Override
                            public void onSuccess() {
                                ProgressDialogHelper.dismissDialog();
                                ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_succ);
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                }
            }
        });
    }

    private void showRenameDialog() {
        DialogUtil.simpleInputDialog(context, context.getString(
                R.string.rename), panelName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String titleName) {
                // Names longer than the change_device_name_limit integer resource are rejected.
                // With a limit of 20, a 21-character name posts 1011 with the tip string id in
                // arg1; the base class shows it as a toast, and nothing is sent to the device.
                int limitCount = context.getResources().getInteger(R.integer.change_device_name_limit);
                int limitTipId = R.string.ty_modify_device_name_length_limit;
                if (titleName.length() > limitCount) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(1011, limitTipId));
                } else {
                    renameDevice(titleName);
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    private void renameDevice(final String titleName) {
        // On success the new name travels in a Result under message 1012. The base class stores it
        // as panelName and rebuilds the menu, so the rename row shows it and exit reports the
        // change.
        device.renameDevice(titleName, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, context.getString(R.string.success));
                Result obj = new Result(titleName);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1012, obj));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        view.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel event) {
        // Any relink event dismisses the progress dialog, but only an event for this devId
        // rebuilds the menu.
        ProgressDialogHelper.dismissDialog();
        String id = event.getId();
        if (id.equals(devId)) {
            refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus, pairing with the constructor's register.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

}
