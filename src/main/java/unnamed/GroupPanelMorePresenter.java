/*
 * Drives the "more" screen for a group. It creates a group handle from the group id read by the
 * base class and maps the group menu ids to edit, dismiss, rename, feedback and share actions.
 * Rename and dismiss call the group API asynchronously and report back through the shared handler
 * codes: 1012 carries the new name, and 1013 exits with the need-exit flag.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;

public class GroupPanelMorePresenter extends PanelMorePresenter {
    private ITuyaGroup group;

    public GroupPanelMorePresenter(Context context, Intent activityData, IPanelMoreView view) {
        super(context, activityData, view);
        // groupId is -1 when the intent carried no group id; the handle is built from it
        // regardless.
        group = TuyaGroup.newGroupInstance(groupId);
    }

    @Override
    public void onMenuItemSelected(int menuId) {
        // Voice-assistant ids are handled by the base class first.
        super.onMenuItemSelected(menuId);
        if (menuId == R.id.action_edit_group) {
            GroupDeviceListActivity.startEdit(context, groupId);
        } else if (menuId == R.id.action_group_dismiss) {
            confirmDismissGroup();
        } else if (menuId == R.id.action_group_rename) {
            // No callback is passed, so renameGroup only does its own follow-up.
            showRenameDialog(null);
        } else if (menuId == R.id.action_feedback) {
            FeedbackNavigator.openFeedback(context, devId);
        } else if (menuId == R.id.action_share) {
            // The numeric group id is sent as a string with the "group" share type, where the
            // device screen passes its devId with "dev".
            ShareNavigator.openShare(context, String.valueOf(groupId), "group");
        }
    }

    private void showRenameDialog(final ISuccessCallback callback) {
        DialogUtil.simpleInputDialog(context, context.getString(
                R.string.rename), panelName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, final String titleName) {
                int modifyNameCount = context.getResources().getInteger(R.integer.change_group_name_limit);
                int limitTipId = R.string.ty_modify_group_name_length_limit;
                // Unlike the device screen, an over-long name is toasted directly here rather than
                // through message 1011. With a limit of 20, a 21-character name is refused and the
                // group is not renamed.
                if (titleName.length() > modifyNameCount) {
                    Toast.makeText(context, limitTipId, Toast.LENGTH_SHORT).show();
                } else {
                    renameGroup(titleName, callback);
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {

            }
        });
    }

    protected void renameGroup(final String titleName, final ISuccessCallback callback) {
        group.updateGroupName(titleName, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                // The optional callback runs before the events and the 1012 message, so a caller
                // sees the new name first.
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                EventSender.groupNameEdit();
                EventSender.updateDeviceList();
                //更新成功
                ToastUtil.showToast(context, context.getString(R.string.success));
                // The payload is set through the public obj field; the base class takes it from
                // message 1012 as the new panelName.
                Result obj = new Result();
                obj.obj = titleName;
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1012, obj));
            }
        });
    }


    private void confirmDismissGroup() {
        DialogUtil.showConfirmDialog(context, context
                .getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Dismissal runs only on the positive button. On success the device list
                        // is refreshed, and 1013 closes this screen and asks the caller to close
                        // too.
                        group.dismissGroup(new IControlCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
                            }

                            @Override
                            public void onSuccess() {
                                //解散组提示
                                ToastUtil.showToast(context, context.getString(R.string.group_dismiss_success));
                                EventSender.updateDeviceList();
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                }
            }
        });
    }
}
