/*
 * Drives a React Native panel for a device group through the SDK group API. The constructor
 * creates an ITuyaGroup for the group id and registers as its listener; group DP, status and
 * network callbacks are then forwarded to the inherited eventManager. Only publishDps and the
 * alarm and more-panel navigation do real work. Single-DP queries, local/internet publishing and
 * property calls are empty, so their callbacks are never invoked. onDestroy releases both the base
 * registrations and the group instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;

import java.util.Map;

public class GroupPresenter extends PanelPresenter implements IGroupListener, GroupNameEditEvent {
    private final long groupId;
    private ITuyaGroup group;
    /**
     * Carried only so it can be passed to the alarm screens and the more-settings screen.
     */
    private String devId;

    public GroupPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        this.groupId = groupId;
        group = TuyaGroup.newGroupInstance(groupId);
        // Registration happens before devId is assigned; the listener is released through
        // group.onDestroy in onDestroy.
        group.registerGroupListener(this);
        this.devId = devId;
    }

    @Override
    public void queryDp(String dpId, IControlCallback callback) { }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        // The only command routed to the group; other publish modes are ignored.
        group.publishDps(dps, callback);
    }

    @Override
    public void publishDpsLocal(String dps, IControlCallback callback) {
    }

    @Override
    public void publishDpsInternet(String dps, IControlCallback callback) {

    }

    @Override
    public void openAlarmTask(String params, String taskName, int repeatMode, int backgroundColor) {
        Intent intent = new Intent(activity, GroupAlarmActivity.class);
        // The alarm screen gets the group id as a long, with the same devId used for both the
        // gateway and device extras.
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", backgroundColor);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    public void openAlarmPage(String params) {
        Intent intent = new Intent(activity, GroupAlarmActivity.class);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", params);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    public void queryProperty(IPropertyCallback<Map> callback) {
    }

    @Override
    public void saveDeviceProperty(String code, String value, IControlCallback callback) { }

    @Override
    public String getDeviceName() {
        // Returns an empty string when the group is missing from the SDK cache.
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        return groupBean == null ? "" : groupBean.getName();
    }

    /**
     * Share type is 5 for a shared panel and 3 otherwise, distinct from the device presenter's 1,
     * 2 and 4.
     */
    public int getShareType() {
        int shareType;
        if (isShare()) {
            shareType = 5;
        } else {
            shareType = 3;
        }
        return shareType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        group.onDestroy();
    }

    @Override
    public void onDpUpdate(String dpStr) {
        // Group callbacks carry no device id, so values are forwarded as-is.
        eventManager.sendDpUpdate(dpStr);
    }

    @Override
    public void onStatusChanged(boolean status) {
        eventManager.sendDeviceState(status);
    }

    @Override
    public void onNetworkStatusChanged(boolean status) {
        eventManager.sendNetworkState(status);
    }

    @Override
    public void openMorePanel() {
        // A group passes a null uuid and its real group id, whereas the device presenter passes
        // -1.
        PanelMoreActivity.gotPanelMoreActivity(activity, getShareType(), devId, getDeviceName(), null, groupId);
    }

    @Override
    public void onEvent(GroupNameEditEventModel eventModel) {
        // Any group name edit on the bus triggers a deviceChanged event, without checking which
        // group was edited.
        eventManager.sendDeviceChanged();
    }
}
