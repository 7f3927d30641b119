/*
 * Backs a screen where the user picks devices to share. loadDevices builds one unchecked facade
 * bean for each device whose share flag is not set, then passes the list to the view. The view
 * toggles beans through setDevOpen, and hasSelectedDevs tells whether any is checked.
 * shareSelectedDevs splits the checked beans into device ids and group ids, then starts the
 * member-selection screen with them. The presenter registers for share-new events when built,
 * unregisters in onDestroy, and relays each event's flag to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.share.SelectSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.ShareSettingActivity;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.ShareNewEvent;
import com.syteno.stencil.event.type.ShareNewEventModel;

import java.util.ArrayList;
import java.util.List;

public class SelectShareDevsPresenter extends BasePresenter implements ShareNewEvent {


    protected final ISelectShareDevsView view;
    protected final Context context;

    public SelectShareDevsPresenter(Context context, ISelectShareDevsView view) {
        this.context = context;
        this.view = view;
        // This registration is paired with unRegisterEventBus in onDestroy.
        initEventBus();
    }


    public void startMemberSelect(List<String> devIds, List<Long> groupIds, boolean shareFuture) {
        Intent intent = new Intent(context, SelectSharedMemberAddActivity.class);
        // Device ids go as the list the member screen reads; group ids as long[], since extras take
        // no List<Long>.
        intent.putStringArrayListExtra("intent_devids", new ArrayList<>(devIds));
        // Each Long is unboxed into the array, so a null entry in groupIds throws
        // NullPointerException.
        long[] groupIdArray = new long[groupIds.size()];
        int i = 0;
        for (long id : groupIds) {
            groupIdArray[i++] = id;
        }
        intent.putExtra("intent_groupids", groupIdArray);
        intent.putExtra("intent_share_future", shareFuture);
        // Puts the member screen into its select-add mode by setting that flag to true.
        intent.putExtra(SelectSharedMemberAddActivity.INTENT_SELECT_ADD, true);
        ActivityNavigator.navigate((Activity) context, intent, 0, true);
    }

    public void loadDevices(){
        List<ShareDevsFacadeBean> mList = new ArrayList<>();
        TuyaUser.getDeviceInstance().getGroupList();
        List<DeviceBean> devList = TuyaUser.getDeviceInstance().getDevList();
        // A null device list gives the view an empty list rather than an error.
        if (devList != null) {
            for (DeviceBean deviceBean : devList) {
                // Devices whose share flag is set are left out of the list.
                if (!deviceBean.getIsShare()) {
                    ShareDevsFacadeBean devsFacadeBean = new ShareDevsFacadeBean();
                    devsFacadeBean.setName(deviceBean.getName());
                    devsFacadeBean.setIconUrl(deviceBean.getIconUrl());
                    // Every row starts unchecked, and the open flag serves as the selection state
                    // that shareSelectedDevs and hasSelectedDevs read.
                    devsFacadeBean.setOpen(false);
                    devsFacadeBean.setId(String.valueOf(deviceBean.getDevId()));
                    mList.add(devsFacadeBean);
                }
            }
        }
        view.updateShareDevsList(mList);
    }

    public void openShareSetting(boolean shareNew) {
        Intent intent = new Intent(context, ShareSettingActivity.class);
        intent.putExtra(ShareSettingActivity.INTENT_SHARE_NEW_SHARE, shareNew);
        ActivityNavigator.navigate((Activity) context, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    public void shareSelectedDevs(List<ShareDevsFacadeBean> data, boolean mShareFuture) {
        List<Long> groupList = new ArrayList<>();
        List<String> devList = new ArrayList<>();
        for (ShareDevsFacadeBean bean : data) {
            // Unchecked beans are skipped. Group ids must parse as long: "42" becomes 42L, while a
            // non-numeric id throws NumberFormatException.
            if (bean.isOpen()) {
                if (bean.isGroup()) {
                    groupList.add(Long.valueOf(bean.getId()));
                } else {
                    devList.add(bean.getId());
                }
            }
        }
        // With nothing checked, both lists are empty but the member screen still starts, so
        // callers check hasSelectedDevs first.
        startMemberSelect(devList, groupList, mShareFuture);
    }

    public void setDevOpen(ShareDevsFacadeBean bean, boolean isChecked) {
        bean.setOpen(isChecked);
    }

    public boolean hasSelectedDevs(List<ShareDevsFacadeBean> data) {
        // Counts every checked bean, although only whether the count is above zero is returned.
        int count = 0;
        for (ShareDevsFacadeBean devsFacadeBean: data) {
            if (devsFacadeBean.isOpen()) {
                count++;
            }
        }
        L.d("SelectShareDevsPresenter", "count---" + count);
        return count > 0;
    }

    @Override
    public void onEvent(ShareNewEventModel shareNewEventModel) {
        view.setShareNew(shareNewEventModel.isShareNew());
    }
}
