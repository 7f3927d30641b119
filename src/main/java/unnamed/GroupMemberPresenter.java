/*
 * Points the device-share member editor at a group instead of a device. The overridden loadDevId
 * hook reads the group id from the hosting activity's intent into mGroupId. Listing, adding and
 * removing members all pass that id to TuyaDeviceShare. Results of a removal go through the
 * inherited removeCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.activity.share.GroupSharedMemberAddActivity;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

public class GroupMemberPresenter extends DeviceShareEditPresenter {
    private long mGroupId;

    public GroupMemberPresenter(Context context, IDevShareEditView view) {
        super(context, view);
    }

    @Override
    protected void loadDevId() {
        // When the extra is missing, mGroupId becomes -1 and that value is passed unchanged to the
        // share calls below.
        mGroupId = ((Activity)context).getIntent().getLongExtra("intent_groupid", -1);
    }

    @Override
    public void startAddMember() {
        Intent intent = new Intent(context, GroupSharedMemberAddActivity.class);
        intent.putExtra("intent_groupid", mGroupId);
        // The add screen receives the same group id under the same extra key.
        ActivityNavigator.navigate((Activity) context, intent, 0, false);
    }

    @Override
    public void queryMembers() {
        L.d("TAG", "mGroupId: " + mGroupId);
        // Both outcomes dismiss the progress dialog. On success the returned users go straight to
        // the view; on failure the server message is toasted.
        TuyaDeviceShare.getInstance().queryGroupShareUserList(mGroupId, new IQueryGroupShareUserListCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismissDialog();
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onSuccess(List<DevShareUserBean> devShareUserBeen) {
                ProgressDialogHelper.dismissDialog();
                view.updateShareList(devShareUserBeen);
            }
        });
    }

    @Override
    protected void removeMember(DevShareUserBean devShareUserBean) {
        // The member is identified by its DevShareUserBean id within this group.
        TuyaDeviceShare.getInstance().removeGroupShare(mGroupId, devShareUserBean.getId(), removeCallback);
    }
}
