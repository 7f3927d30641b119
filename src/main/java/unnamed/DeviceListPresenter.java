/*
 * Presenter for the device list that turns item clicks into dp commands, dialogs or pages. It
 * reads data through the dataSource field, which this class never assigns, so a subclass must set
 * it before any click arrives. Ids starting with "scene-" go to onSceneAction; "dev-" and "group-"
 * ids are resolved to their bound beans. Enum and value dps open reused dialog presenters, and
 * their confirmations come back through shortcutConfirmListener. That listener routes to group or
 * device publishing by whether the group id is -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.R;
import com.tuya.smart.home.base.presenter.BaseShortcutPresent;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.presenter.home.IDevListPresenter;

public abstract class DeviceListPresenter extends BasePresenter implements IDevListPresenter {

    protected Context context;
    protected IBaseDeviceListFragmentView view;
    protected Activity activity;
    protected DeviceListModel dataSource;

    public DeviceListPresenter(BaseFragment baseFragment, IBaseDeviceListFragmentView view) {
        this.activity = baseFragment.getActivity();
        this.view = view;
        this.context = activity;
    }

    /**
     * Sends the switch dp's prepared dps string, to the group when the item is a group and
     * otherwise to the device.
     */
    public void onSwitchClick(HomeItemUIBean bean) {
        DeviceOperateBean deviceOperateBean = dataSource.getOperateBean(bean.getId());
        if (deviceOperateBean != null) {
            DpOperateBean switchDpBean = deviceOperateBean.getSwitchDpOperateBean();
            String newStatus = switchDpBean.getDps();
            if (bean.isGroup()) {
                publishGroupDps(deviceOperateBean.getGroupId(), newStatus);
            } else {
                publishDevDps(deviceOperateBean.getDevId(), newStatus);
            }
        } else {
            Log.d("huohuo", "onSwitchClick can not found data.");
        }
    }

    public void onSceneClick(HomeItemUIBean bean) {
        if (bean.getId().startsWith("scene-")) {
            onSceneAction();
        }
    }

    protected abstract void onSceneAction();

    /**
     * Scene items run the scene action; other items open the extend page with their bean, and
     * unknown ids only log.
     */
    public void onExtendClick(HomeItemUIBean bean) {
        if (bean.getId().startsWith("scene-")) {
            onSceneAction();
        } else {
            Object data = dataSource.getItemData(bean);
            if (data != null) {
                openExtendPage(data);
            } else {
                Log.e("huohuo", "onExtendClick can not found data.");
            }
        }
    }

    protected abstract void openExtendPage(Object data);

    protected abstract void publishDevDps(String devId, String bus);

    protected abstract void publishGroupDps(long groupId, String bus);

    protected abstract void openDetailPage(int uiLevel, Object data);

    /**
     * groupId -1 means a single device, the same value the data source uses for plain devices.
     */
    protected BaseShortcutPresent.OnShortcutConfirmListener shortcutConfirmListener = new BaseShortcutPresent.OnShortcutConfirmListener() {

        @Override
        public void onConfirm(String dps, String devId, long groupId) {
            if (groupId != -1) {
                publishGroupDps(groupId, dps);
            } else {
                publishDevDps(devId, dps);
            }

        }
    };
    /**
     * Created on first use and refreshed with the new dp's JSON afterwards, so each presenter
     * keeps one dialog of each kind.
     */
    private EnumShortcutPresenter enumDialog;
    private ValueShortcutPresenter valueDialog;

    /**
     * parentId is the prefixed item id set in fillDpUiBeans, and getId is the dp id. With switch
     * status 2, a device that has a switch still lets its own switch dp through and blocks the
     * others with a toast. A device without a switch blocks every dp.
     */
    public void onSubItemClick(HomeItemDeviceUiBean data) {
        DeviceOperateBean deviceOperateBean = dataSource.getOperateBean(data.getParentId());
        DpOperateBean dpOperateBean = dataSource.getDpOperateBean(deviceOperateBean, data.getId());
        if (deviceOperateBean.hasSwitch()) {
            if (dpOperateBean != null && !deviceOperateBean.getSwitchDpId().equals(dpOperateBean.getDpId())
                    && deviceOperateBean.getSwitchStatus() == 2) {
                view.showToast(context.getString(R.string.devicelist_noopen));
                return;
            }
        } else {
            if (deviceOperateBean.getSwitchStatus() == 2) {
                view.showToast(context.getString(R.string.devicelist_noopen));
                return;
            }
        }

        if (dpOperateBean != null) {
            // Types other than "enum", "value" and "bool" do nothing.
            switch (dpOperateBean.getType()) {
                case "enum":
                    if (enumDialog == null) {
                        enumDialog = new EnumShortcutPresenter(activity, JSONObject.toJSONString(dpOperateBean), shortcutConfirmListener);
                    } else {
                        enumDialog.refresh(JSONObject.toJSONString(dpOperateBean));
                    }
                    enumDialog.show();
                    break;
                case "value":
                    if (valueDialog == null) {
                        valueDialog = new ValueShortcutPresenter(activity, JSONObject.toJSONString(dpOperateBean), shortcutConfirmListener);
                    } else {
                        valueDialog.refresh(JSONObject.toJSONString(dpOperateBean));
                    }
                    valueDialog.show();
                    break;
                case "bool":
                    if (dpOperateBean.getGroupId() == -1) {
                        publishDevDps(dpOperateBean.getDevId(), dpOperateBean.getDps());
                    } else {
                        publishGroupDps(dpOperateBean.getGroupId(), dpOperateBean.getDps());
                    }
                    break;
            }
        } else {
            Log.e("DevLVPHuohuo", "onSubItemClick device can not found data.");
        }
    }

    /**
     * Passes 4 for devices, 5 for shared groups and 3 for other groups; scene items are ignored.
     */
    public void onDetailClick(HomeItemUIBean bean) {
        if (bean.getId().startsWith("dev-")) {
            DeviceBean deviceBean = (DeviceBean) dataSource.getItemData(bean);
            openDetailPage(4, deviceBean);
        } else if (bean.getId().startsWith("group-")) {
            GroupBean groupBean = (GroupBean) dataSource.getItemData(bean);
            if (groupBean.isShare()) {
                openDetailPage(5, groupBean);
            } else {
                openDetailPage(3, groupBean);
            }
        }
    }

    /**
     * Flips the flag on the bean itself; refreshItem then calls the data source hook and sends the
     * handler message.
     */
    public void onToggleExpand(HomeItemUIBean bean) {
        bean.setShowAllSubItems(!bean.isShowAllSubItems());
        dataSource.refreshItem(bean);
    }
}
