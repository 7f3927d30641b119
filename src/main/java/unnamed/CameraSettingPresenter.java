/*
 * Presenter for a camera's settings screen that turns user actions into calls on an
 * ICameraSettingModel and turns messages arriving on mHandler into view updates, toasts and
 * dialogs. The constructor reads the device id, name and product id from the Intent, builds the
 * model with mHandler, calls saveAll and shows loading. handleMessage dispatches on msg.what.
 * Several cases post further delayed messages to the same handler, which forms one-second polling
 * loops for firmware upgrade progress and SD-card format progress. saveResult returns the current
 * camera name and whether formatting completed to the calling Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.camera.model.ICameraSettingModel;
import com.tuya.camera.view.ICameraSettingView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.adapter.ActionSheetAdapter;
import com.syteno.stencil.bean.PanelMenuBean;
import com.syteno.stencil.bean.camera.CameraFirmwareVersionBean;

import java.util.ArrayList;

public class CameraSettingPresenter extends BasePresenter {
    private ICameraSettingModel model;
    private Context context;
    private ICameraSettingView view;
    private String devId;
    /**
     * Created once in the constructor and reused for every upgrade run.
     */
    private FirmwareUpgradeProgress upgradeProgress;
    /**
     * Non-null only while a format is being tracked: it is created on a successful 2030 and
     * destroyed and nulled once progress reaches 100.
     */
    private FormatSdProgressDialog progressDialog;
    /**
     * Set once format progress reaches 100 and reported back through saveResult.
     */
    private boolean formatSdDone = false;

    public CameraSettingPresenter(ICameraSettingView view, Context context, Intent intent) {
        super(context);
        this.context = context;
        this.devId = intent.getStringExtra("extra_camera_uuid");
        String name = intent.getStringExtra("extra_camera_name");
        String productId = intent.getStringExtra("extra_camera_product_id");
        this.view = view;
        // The model is given this presenter's mHandler, and messages posted to that handler are
        // dispatched to handleMessage below.
        model = new CameraSettingsPresenter(context, this.mHandler, devId, productId, name);
        model.saveAll();
        // Loading stays visible until a later message such as 2031 hides it.
        view.showLoading();

        this.upgradeProgress = new FirmwareUpgradeProgress(this.context);
    }

    public void saveResult(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_camera_name", model.getCameraName());
        // The key strings must match the ones the receiving Activity reads.
        intent.putExtra("extra_has_formart_sdcard", formatSdDone);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1023://请求错误
                // arg1 holds a string resource id; for example, showRenameDialog sends 1023 with
                // the name-length message id.
                view.toast(context.getString(msg.arg1));
                break;
            // 1024 is the upgrade polling tick. It is posted one second after 11014 and after each
            // in-range progress update.
            case 1024://更新进度条
                model.hideMenu();
                break;
            // 1025 is the format polling tick. It is posted one second after a format starts and
            // after each progress value below 100.
            case 1025:
                model.release();
                break;
            // 1026 is posted one second after upgrade progress leaves the range 0 to 99, and
            // closes the screen with code 11100.
            case 1026:
                view.exit(11100);
                break;
            case 2066://格式化
                handleFormatProgress(msg);
                break;
            case 11011: //固件版本相关
                handleFirmwareVersion(msg);
                break;
            case 11012: //固件版本相关
                handleError(msg);
                break;
            case 11013://固件升级
                handleUpgradeProgress(msg);
                break;
            case 11015: //固件升级 失败
                handleError(msg);
                break;
            case 11014://固件升级进度条
                // Shows the upgrade dialog and starts the 1024 polling cycle.
                upgradeProgress.show();
                mHandler.sendEmptyMessageDelayed(1024, 1000);
                break;
            case 2028://设置别名
                view.hideLoading();
                // arg1 equal to 1 means failure, with the message text in obj; any other value
                // shows the generic success toast.
                if (msg.arg1 == 1) {
                    view.toast((String) msg.obj);
                } else {
                    view.toast(R.string.success);
                }
                break;
            case 2029://设置别名
                view.hideLoading();
                if (msg.arg1 == 1) {
                    view.toast((String) msg.obj);
                } else {
                    view.toast(R.string.success);
                }
                break;
            case 2044:
                view.hideLoading();
                view.toast((String) msg.obj);
                break;
            case 2067:
                view.hideLoading();
                view.toast(R.string.fail);
                break;
            case 2030:
                // On failure only a toast is shown and no polling starts; otherwise a new progress
                // dialog is opened and the 1025 loop begins.
                if (msg.arg1 == 1) {
                    view.toast((String) msg.obj);
                } else {
                    progressDialog = new FormatSdProgressDialog(context);
                    progressDialog.init();
                    progressDialog.setMessage(context.getString(R.string.pps_formate_sd));
                    progressDialog.show();

                    mHandler.sendEmptyMessageDelayed(1025, 1000);
                }
                break;
            case 2031:
                view.hideLoading();
                // The menu items are read from the model when this message arrives.
                view.updateSettingList(model.getMenuItems());
                break;

            // The braces give result its own scope, because all case labels share a single switch
            // scope.
            case 2020: {
                Result result = (Result) msg.obj;
                view.toast(result.getError());
                break;
            }
            case 2068:
                // obj may be of any type here, so toString is used rather than a cast.
                view.toast(msg.obj.toString());
                break;
            case 2055:
                view.hideLoading();
                if (msg.arg1 == 1) {
                    view.toast((String) msg.obj);
                } else {
                    // A successful removal toasts and then closes the screen with code 11102.
                    view.toast(R.string.device_has_unbinded);
                    view.exit(11102);
                }
                break;
            default:
                break;
        }


        // The superclass still receives every message after it has been handled here.
        return super.handleMessage(msg);
    }


    /**
     * Expects an Integer in result.getObj(). setProgress runs before the range check, so
     * out-of-range values also reach the dialog. For example, 42 shows 42 and schedules another
     * 1024 tick; 100, or any negative value, dismisses the dialog and schedules the 1026 exit.
     */
    private void handleUpgradeProgress(Message msg) {
        Result result = (Result) msg.obj;
        int progress = (Integer) result.getObj();
        upgradeProgress.setProgress(progress);
        if (progress < 100 && progress >= 0) {
            mHandler.sendEmptyMessageDelayed(1024, 1000);
        } else {
            upgradeProgress.dismiss();
            mHandler.sendEmptyMessageDelayed(1026, 1000);
        }
    }

    private void handleFormatProgress(Message msg) {
        Result result = (Result) msg.obj;
        int progress = (Integer) result.getObj();

        // With no dialog, because no format was started or it has already finished, progress
        // messages are ignored and polling stops.
        if (progressDialog != null) {

            // Only values from 0 to 100 are drawn, but every value below 100, including negatives,
            // keeps polling. For example, -1 draws nothing and polls again, while 100 marks the
            // format done.
            if (progress >= 0 && progress <= 100) {
                progressDialog.setProgress(progress);
            }
            if (progress < 100) {
                mHandler.sendEmptyMessageDelayed(1025, 1000);
            } else {
                formatSdDone = true;
                view.toast(R.string.pps_format_succeed);

                progressDialog.onDestroy();
                progressDialog = null;
            }

        }

    }

    /**
     * Shared by codes 11012 and 11015; obj must be a Result.
     */
    private void handleError(Message msg) {
        Result result = (Result) msg.obj;
        view.toast(result.getError());
    }

    private void handleFirmwareVersion(Message msg) {
        Result result = (Result) msg.obj;
        // Reads the public obj field directly, where the other handlers call getObj().
        final CameraFirmwareVersionBean bean = (CameraFirmwareVersionBean) result.obj;
        if (bean.isNeedUpgrade()) {
            DialogUtil.customDialog(context,
                    context.getString(R.string.firmware_has_upgrade_title),
                    context.getString(R.string.new_version_title,
                            bean.getNewVersion()) + "\n" + bean.getDescCn(),
                    context.getString(R.string.firmware_upgrade_now),
                    context.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the BUTTON1 choice starts the upgrade; cancelling does nothing.
                            if (which == DialogInterface.BUTTON1) {
                                model.saveSetting(bean.getUrl(), bean.getNewVersion());
                            }
                        }
                    }).show();
        } else {
            view.toast(R.string.firmware_no_update_title);
        }
    }


    public void startRename() {
        showRenameDialog();
    }

    private void showRenameDialog() {

        DialogUtil.simpleInputDialog(context,
                context.getString(R.string.rename),
                model.getCameraName(),
                false,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String name) {
                        // getInteger returns the resource's value, so limitResId holds the maximum
                        // name length rather than an id. With a limit of 20, a 21-character name
                        // is rejected.
                        int limitResId = context.getResources().getInteger(R.integer.change_device_name_limit);
                        int messageResId = R.string.ty_modify_device_name_length_limit;

                        if (name.length() > limitResId) {
                            // The message goes through the handler so that the toast is shown by
                            // the 1023 case of handleMessage.
                            mHandler.sendMessage(MessageFactory.createMessageWithArg(1023, messageResId));
                        } else {
                            // Loading is hidden again when the 2028 or 2029 result arrives.
                            view.showLoading();
                            model.setAlias(name);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
    }


    public void setSwitch(boolean isChecked) {
        model.setAudioEnabled(isChecked);
    }


    /**
     * Builds a bottom-sheet dialog from MenuListFactory.buildMovementMenu. Tapping an entry passes
     * its id to model.setQuality and then closes the sheet; Cancel only closes it.
     */
    public void showActionSheet(Activity activity) {
        final ArrayList<PanelMenuBean> list = MenuListFactory.buildMovementMenu();
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_action_sheet, null);
        ListView listView = (ListView) layout.findViewById(R.id.dialog_action_sheet);
        TextView cancel = (TextView) layout.findViewById(R.id.dialog_action_sheet_cancel);
        final ActionSheetAdapter adapter = new ActionSheetAdapter(list, activity);
        listView.setAdapter(adapter);

        final Dialog dialog = DialogFactory.createDialog(context, layout, R.style.Theme_BottomDialog);
        // The inner listener holds the quality action, and the listener attached below wraps it so
        // the dialog is also dismissed after each pick.
        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                PanelMenuBean bean = adapter.getItem(position);
                int id = bean.getId();
                model.setQuality(id);
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onItemClickListener.onItemClick(adapterView, view, position, l);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    public void refreshSettings() {
        model.showMenu();
    }

    public void showFormatConfirm() {
        DialogUtil.showConfirmDialog(context,
                context.getString(R.string.pps_format_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed for any button, but only BUTTON1 calls
                        // resetSettings.
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON1) {
                            model.resetSettings();
                        }
                    }
                });
    }

    public void showRemoveConfirm() {
        DialogUtil.showConfirmDialog(context,
                context.getString(R.string.device_confirm_remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON1) {
                            // Loading stays visible until the 2055 result hides it.
                            view.showLoading();
                            model.removeDevice();
                        }
                    }
                });
    }


}
