/*
 * Manages the members a single device is shared with. The device id comes from the launching
 * Activity's intent. Members are listed through TuyaDeviceShare, and one can be removed after a
 * list dialog and a confirmation dialog. The presenter also opens the add-member screen. It
 * registers on the SDK event bus in the constructor and unregisters in onDestroy, so an
 * AddUserEventModel arriving in between triggers a new query. A successful removal also
 * re-queries, and both callbacks dismiss the shared progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.share.DevSharedMemberAddActivity;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.AddUserEvent;
import com.syteno.stencil.event.type.AddUserEventModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareEditPresenter extends BasePresenter implements AddUserEvent{

    protected Context context;
    protected final IDevShareEditView view;
    private String devId;

    public DeviceShareEditPresenter(Context context, IDevShareEditView view) {
        this.context = context;
        this.view = view;
        // Because this call is made from the constructor, a subclass override of loadDevId runs
        // before that subclass's own fields are initialised.
        loadDevId();
        // The registration lasts until onDestroy unregisters it, so onDestroy must run for every
        // instance.
        TuyaSdk.getEventBus().register(this);
    }

    protected void loadDevId() {
        // context must be an Activity or the cast throws. devId is null when the launching intent
        // has no "intent_devid" extra.
        devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
    }

    public void startAddMember() {
        Intent intent = new Intent(context, DevSharedMemberAddActivity.class);
        // The add screen takes a list even for one device, under the key "intent_devids" that
        // ShareMemberAddPresenter reads.
        ArrayList<String> devIds = new ArrayList<>();
        devIds.add(devId);
        intent.putStringArrayListExtra("intent_devids", devIds);
        ActivityNavigator.navigate((Activity) context, intent, 0, false);
    }

    public void showMemberOptions(View v, final DevShareUserBean bean) {
        // The list dialog offers only a delete option, so any item click leads straight to the
        // confirmation.
        DialogUtil.listDialog(context, bean.getName(),
                new String[]{context.getString(R.string.operation_delete)},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> av, View view, int i, long l) {
                        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_simple_confirm_title), context.getString(R.string.delete_member_tips, bean.getName()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is dismissed on any button, but only the positive
                                // button removes the member.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The loading dialog shown here is dismissed by removeCallback
                                    // on either outcome.
                                    ProgressDialogHelper.showDialogByResId(context, R.string.loading);
                                    removeMember(bean);
                                }
                            }
                        });
                    }
                }
        );
    }


    protected void removeMember(DevShareUserBean bean) {
        TuyaDeviceShare.getInstance().removeDevShare(devId, bean.getId(), removeCallback);
    }

    /**
     * These callbacks are protected fields, so a subclass can replace them.
     */
    protected IResultCallback removeCallback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            ProgressDialogHelper.dismissDialog();
            ToastUtil.showToast(context, error);
        }

        @Override
        public void onSuccess() {
            ProgressDialogHelper.dismissDialog();
            // After a removal, the list is fetched again instead of the member being dropped
            // locally.
            queryMembers();
        }
    };

    protected IQueryDevShareUserListCallback userListCallback = new IQueryDevShareUserListCallback() {
        @Override
        public void onError(String code, String error) {
            ProgressDialogHelper.dismissDialog();
            ToastUtil.showToast(context, error);
        }

        @Override
        public void onSuccess(List<DevShareUserBean> shareUserBeen) {
            ProgressDialogHelper.dismissDialog();
            view.updateShareList(shareUserBeen);
        }
    };

    /**
     * No progress dialog is shown here, yet userListCallback dismisses one, which covers the
     * dialog left by removeMember.
     */
    public void queryMembers() {
        TuyaDeviceShare.getInstance().queryDevShareUserList(devId, userListCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(AddUserEventModel model) {
        // Refreshes the list when another screen reports an added user on the SDK event bus.
        queryMembers();
    }
}
