/*
 * Model that loads cached groups and devices, wraps each in an SDK control object, and feeds the
 * beans to a DeviceListDataSource supplied by the subclass. It also sends dp commands. loadItems
 * releases the previous wrappers first, then collects groups and then devices into one list for
 * setData. Each device wrapper registers devListener: a dp report refreshes that device in the
 * data source and sends message 9120 through mHandler, which refreshItem sends as well. onDestroy
 * releases the wrappers and then the data source.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.GroupCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表 Model
 */
public abstract class DeviceListModel extends BaseModel {

    /**
     * Both results are ignored, so the publish methods' return codes reflect only the checks made
     * before sending.
     */
    private IControlCallback controlCallback = new IControlCallback() {
        @Override
        public void onError(String error, String code) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Only dp updates act; the data source refreshes the device from the cache instead of reading
     * dpStr.
     */
    protected IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            onDeviceDpUpdate(devId);
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    /**
     * Wrappers owned by this model; releaseDevices destroys them.
     */
    protected List<TuyaDevice> devices = new ArrayList<>();
    protected List<GroupCache> groups = new ArrayList<>();
    protected DeviceListDataSource dataSource;

    /**
     * Destroys every device and group wrapper and clears both lists, so each reload starts from
     * empty lists.
     */
    protected void releaseDevices() {
        for (TuyaDevice device : devices) {
            device.onDestroy();
        }
        devices.clear();
        for (GroupCache group : groups) {
            group.getiTuyaGroup().onDestroy();
        }
        groups.clear();
    }

    /**
     * createDataSource runs inside this constructor, before the subclass's field initializers and
     * constructor body, so it must not depend on subclass fields.
     */
    public DeviceListModel(Context context, SafeHandler handler) {
        super(context, handler);
        dataSource = createDataSource();
    }

    /**
     * 下发 Dp
     */
    public int publishDevDps(String devId, String dps) {
        // Returns -1 when there are no wrappers, when no wrapper matches, when dps is empty, or
        // when there is no gateway record. Returns 0 after publishing and -2 when the gateway
        // check fails.
        if (devices.isEmpty())
            return -1;
        TuyaDevice curDevDevice = null;
        for (TuyaDevice device : devices) {
            if (device.getDevId().equals(devId) && !TextUtils.isEmpty(dps)) {
                curDevDevice = device;
                break;
            }
        }
        if (curDevDevice != null) {
            GwWrapperBean gwBean = TuyaSmartDevice.getInstance().getGw(devId);
            if (gwBean == null) {
                return -1;
            }
            GwBean gwWrapperBean = gwBean.getGwBean();
            StencilApp.EnvConfig env = AppInitializer.getEnvConfig();
            // Publishes when the gateway type is "v", when the app env is ONLINE, or when the
            // gateway's runtime env is not "prod". A "prod" gateway of another type under a
            // non-ONLINE env returns -2.
            if (TextUtils.equals("v", gwWrapperBean.getGwType())
                    || StencilApp.EnvConfig.ONLINE.equals(env)
                    || !"prod".equals(gwWrapperBean.getRuntimeEnv())) {
                curDevDevice.publishDps(dps,
                        controlCallback);
                return 0;
            }
            return -2;
        }
        return -1;
    }

    /**
     * 下发 Dp
     */
    public int publishGroupDps(long groupId, String dps) {
        // Returns -3 when no member is online and -2 when the group lists no member ids. Returns
        // -1 in every other case, including after publishing.
        if (groups.isEmpty())
            return -1;
        GroupCache curDevDevice = null;
        for (GroupCache group : groups) {
            if (group.getId() == groupId && !TextUtils.isEmpty(dps)) {
                curDevDevice = group;
                break;
            }
        }
        if (curDevDevice != null) {
            GroupBean groupBean = getGroupBean(groupId);
            if (groupBean != null) {
                List<String> gwIds = groupBean.getDevIds();
                if (gwIds != null && gwIds.size() >= 1) {
                    // Whether any member is online is decided by
                    // DeviceListPresenter2.hasOnlineDevice over the member ids.
                    boolean haveOnlineDev = DeviceListPresenter2.hasOnlineDevice(gwIds);
                    if (!haveOnlineDev) {
                        return -3;
                    }
                    curDevDevice.getiTuyaGroup().publishDps(dps,
                            controlCallback);
                    return -1;
                }
                return -2;
            }
            return -1;
        }
        return -1;
    }

    public GroupBean getGroupBean(long groupId) {
        return TuyaUser.getDeviceInstance().getGroupBean(groupId);
    }

    /**
     * Returns the data source's live list, which is also what getItems returns.
     */
    public List<HomeItemUIBean> loadItems() {
        List<Object> myDevices = new ArrayList<>();

        releaseDevices();

        List<GroupBean> groupBeans = TuyaUser.getDeviceInstance().getGroupList();
        if (groupBeans != null) {
            for (GroupBean bean : groupBeans) {
                // Group wrappers get no listener, so group changes reach the list only through the
                // next loadItems.
                GroupCache groupCache = new GroupCache(TuyaGroup.newGroupInstance(bean.getId()), bean.getId());
                groups.add(groupCache);
            }
            myDevices.addAll(groupBeans);
        }

        loadDevices(myDevices);

        dataSource.setData(myDevices);
        return dataSource.getUiBeans();
    }

    /**
     * Runs from the device listener; the handler message is sent after the data source has
     * rebuilt.
     */
    private void onDeviceDpUpdate(String devId) {
        dataSource.updateDevice(devId);
        mHandler.sendEmptyMessage(9120);
    }

    public List<HomeItemUIBean> getItems() {
        return dataSource.getUiBeans();
    }

    @Override
    public void onDestroy() {
        releaseDevices();
        dataSource.onRelease();
    }

    /**
     * Registers devListener on each wrapper, then appends the beans after any groups already in
     * myDevices.
     */
    protected void loadDevices(List<Object> myDevices) {

        List<DeviceBean> deviceBeans = TuyaUser.getDeviceInstance().getDevList();
        if (deviceBeans != null) {
            for (DeviceBean bean : deviceBeans) {
                TuyaDevice tuyaDevice = new TuyaDevice(bean.getDevId());
                tuyaDevice.registerDevListener(devListener);
                devices.add(tuyaDevice);
            }
            myDevices.addAll(new ArrayList<Object>(deviceBeans));
        }
    }

    public DeviceOperateBean getOperateBean(String id) {
        return dataSource.getOperateBean(id);
    }

    public DpOperateBean getDpOperateBean(DeviceOperateBean deviceOperateBean, String translateDp) {
        return dataSource.findDpOperate(deviceOperateBean, translateDp);
    }

    /**
     * Null for scene items or for ids that are no longer loaded.
     */
    public Object getItemData(HomeItemUIBean bean) {
        return dataSource.getBoundData(bean);
    }

    public void refreshItem(HomeItemUIBean bean) {
        dataSource.onItemUpdated(bean);
        mHandler.sendEmptyMessage(9120);
    }

    protected abstract DeviceListDataSource createDataSource();

}
