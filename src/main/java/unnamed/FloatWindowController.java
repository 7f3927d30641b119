/*
 * Runs two overlay windows: a small floating launcher and a larger panel listing switchable online
 * groups and devices. Tapping the launcher opens the panel and removes the launcher, and closing
 * the panel does the reverse. Each panel refresh calls buildWidgetData, which destroys the
 * previous device and group handles and rebuilds both lists alongside the item list, so the
 * publish methods can only reach what the panel last showed. All state is static and shared, and
 * the WindowManager is cached from the first context used.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.adapter.WidgetRecycleViewAdapter;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.GroupCache;
import com.syteno.stencil.bean.WidgetItemBean;
import com.syteno.stencil.launcher.FloatWindowBigView;
import com.syteno.stencil.launcher.FloatWindowSmallView;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowController {

    /**
     * A null view means that window is not on screen; isWindowShowing and the show/hide guards
     * rely on this.
     */
    private static FloatWindowSmallView smallView;
    private static FloatWindowBigView bigView;
    private static LayoutParams smallLayoutParams;
    private static LayoutParams bigLayoutParams;
    private static WindowManager windowManager;

    /**
     * Filled only by buildWidgetData and emptied by releaseDevices; the publish methods search
     * only these lists.
     */
    private static List<TuyaDevice> devices = new ArrayList<>();
    private static List<GroupCache> groups = new ArrayList<>();

    /**
     * Registered on every device handle the panel creates; any data-point change rebuilds the
     * entire panel, which also releases and recreates every handle.
     */
    static IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {
            if (bigView != null) {
                List<WidgetItemBean> mockData = buildWidgetData();
                bigView.updateData(mockData);
            }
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
     * Shared by every publish call; success and failure are both ignored.
     */
    static IControlCallback controlCallback = new IControlCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    public static void showSmallWindow(final Context context) {
        WindowManager windowManager = getWindowManager(context);
        // The screen size is read on every call but is used only when the layout params are first
        // created.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Calling this while the launcher is already shown does nothing.
        if (smallView == null) {
            smallView = new FloatWindowSmallView(context);
            // The params object is created once and reused by later shows.
            if (smallLayoutParams == null) {
                smallLayoutParams = new LayoutParams();
                smallLayoutParams.type = LayoutParams.TYPE_PHONE;
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so the launcher takes no key focus and
                // touches outside it reach whatever lies underneath.
                smallLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallLayoutParams.width = FloatWindowSmallView.viewWidth;
                smallLayoutParams.height = FloatWindowSmallView.viewHeight;
                // Starts at the right edge at mid-height; on a 1080x1920 screen x is 1080 and y is
                // 960.
                smallLayoutParams.x = screenWidth;
                smallLayoutParams.y = screenHeight / 2;
            }
            smallView.setParams(smallLayoutParams);
            smallView.shiftBackground(smallView.isInLeftScreen());
            // 设置点击监听器
            smallView.setOnLauncherOperateClickListener(
                    new FloatWindowSmallView.OnLauncherOperateClickListener() {
                        @Override
                        public void onClick() {
                            // The panel is added before the launcher is removed.
                            showBigWindow(context);
                            hideSmallWindow(context);
                        }
                    });
            windowManager.addView(smallView, smallLayoutParams);
        }
    }

    public static void hideSmallWindow(Context context) {
        if (smallView != null) {
            WindowManager windowManager = getWindowManager(context);
            // Removed from the window before the reference is cleared, so the next show builds a
            // fresh view.
            windowManager.removeView(smallView);
            smallView.clearAnimation();
            smallView.onDestroy();
            smallView = null;
        }
    }

    public static void showBigWindow(final Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (bigView == null) {
            bigView = new FloatWindowBigView(context);
            if (bigLayoutParams == null) {
                bigLayoutParams = new LayoutParams();
                // Centers the panel; a 1080-wide screen with an 800-wide view gives x = 540 - 400
                // = 140.
                bigLayoutParams.x = screenWidth / 2 - FloatWindowBigView.viewWidth / 2;
                bigLayoutParams.y = screenHeight / 2 - FloatWindowBigView.viewHeight / 2;
                bigLayoutParams.type = LayoutParams.TYPE_PHONE;
                bigLayoutParams.format = PixelFormat.RGBA_8888;
                bigLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigLayoutParams.width = FloatWindowBigView.viewWidth;
                bigLayoutParams.height = FloatWindowBigView.viewHeight;
            }
            windowManager.addView(bigView, bigLayoutParams);
        }
        // 添加数据
        List<WidgetItemBean> mockData = buildWidgetData();
        bigView.updateData(mockData);
        bigView.setOnItemClickListener(new WidgetRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DpOperateBean dpOperateBean) {
                // Group id -1 marks a plain device item; any other value is a group id.
                if (dpOperateBean.getGroupId() != -1) {
                    publishGroupDps(dpOperateBean.getGroupId(), dpOperateBean.getDps());
                } else {
                    publishDeviceDps(dpOperateBean.getDevId(), dpOperateBean.getDps());
                }

            }
        });

        bigView.setOnClosePanelListener(new FloatWindowBigView.OnClosePanelListener() {
            @Override
            public void onClose() {
                hideBigWindow(context);
                FloatWindowController.showSmallWindow(context);
            }
        });
    }

    public static void publishDeviceDps(String id, String dps) {
        // Matches by id, and an empty dps string never matches, so such taps are dropped.
        if (devices.isEmpty()) return;
        TuyaDevice curDevDevice = null;
        for (TuyaDevice tuyaDevice : devices) {
            if (tuyaDevice.getDevId().equals(id) && !TextUtils.isEmpty(dps)) {
                curDevDevice = tuyaDevice;
                break;
            }
        }
        if (curDevDevice == null) {
            return;
        }
        // Publishes only when the device has a gateway entry and it is of type "v", the
        // environment is ONLINE, or its runtime env is not "prod"; this is the same test
        // addWidgetItem applies.
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(id);
        if (gwWrapperBean != null) {
            GwBean selectedGwBean = gwWrapperBean.getGwBean();
            StencilApp.EnvConfig env = AppInitializer.getEnvConfig();
            if (TextUtils.equals("v", selectedGwBean.getGwType())
                    || StencilApp.EnvConfig.ONLINE.equals(env)
                    || !"prod".equals(selectedGwBean.getRuntimeEnv())) {
                curDevDevice.publishDps(dps, controlCallback);
            }
        }
    }

    public static void publishGroupDps(long id, String dps) {
        if (groups.isEmpty()) return;
        GroupCache curDevDevice = null;
        for (GroupCache tuyaDevice : groups) {
            if (tuyaDevice.getId() == id && !TextUtils.isEmpty(dps)) {
                curDevDevice = tuyaDevice;
                break;
            }
        }
        if (curDevDevice == null) return;
        List<GroupBean> groupBeanList = TuyaUser.getDeviceInstance().getGroupList();
        GroupBean desGroup = null;
        // The loop has no break, so if several groups share the id the last one wins.
        for (GroupBean groupBean : groupBeanList) {
            if (groupBean.getId() == id) {
                desGroup = groupBean;
            }
        }
        if (desGroup != null) {
            List<String> gwIds = desGroup.getDevIds();
            // The group handle publishes only when the group still has at least one online member.
            if (gwIds != null && gwIds.size() >= 1 && DeviceGroupUtils.isGroupOnline(desGroup)) {
                curDevDevice.getiTuyaGroup().publishDps(dps, controlCallback);
            }
        }
    }

    private static void releaseDevices() {
        // Each handle is destroyed before the lists are cleared, which also drops the dev
        // listeners registered on device handles.
        for (TuyaDevice tuyaDevice : devices) {
            tuyaDevice.onDestroy();
        }
        devices.clear();
        for (GroupCache tuyaGroup : groups) {
            tuyaGroup.getiTuyaGroup().onDestroy();
        }
        groups.clear();
    }

    private static List<WidgetItemBean> buildWidgetData() {
        // Releasing first keeps the handle lists in step with the items returned here.
        releaseDevices();
        List<WidgetItemBean> widgetData = new ArrayList<>();
        // 先加组
        List<GroupBean> groupList = TuyaUser.getDeviceInstance().getGroupList();
        if (groupList != null) {
            for (GroupBean groupBean : groupList) {
                // Groups are listed before devices; an online group is represented by the device
                // chooseOnlineDevice picks, and a handle is cached only when addWidgetItem reports
                // true.
                if (DeviceGroupUtils.isGroupOnline(groupBean)) {
                    DeviceBean deviceBean = DeviceGroupUtils.chooseOnlineDevice(groupBean);
                    // devices must be widget panel and online
                    if (addWidgetItem(deviceBean, groupBean.getId(), widgetData)) {
                        GroupCache groupCache = new GroupCache(TuyaGroup.newGroupInstance(groupBean.getId()), groupBean.getId());
                        groups.add(groupCache);
                    }
                }
            }
        }

        // device
        List<DeviceBean> deviceBeanList = TuyaUser.getDeviceInstance().getDevList();
        if (deviceBeanList != null) {
            for (DeviceBean deviceBean : deviceBeanList) {
                // devices must be widget panel and online
                if (deviceBean.getIsOnline()) {
                    if (addWidgetItem(deviceBean, -1, widgetData)) {
                        TuyaDevice tuyaDevice = new TuyaDevice(deviceBean.getDevId());
                        tuyaDevice.registerDevListener(devListener);
                        devices.add(tuyaDevice);
                    }
                }
            }
        }
        return widgetData;
    }

    /**
     * Appends an item whenever the device has a switch data point; for groups it returns whether
     * one was appended.
     */
    private static boolean addWidgetItem(DeviceBean deviceBean, long groupId, List<WidgetItemBean> widgetData) {
        boolean handled = false;
        DeviceOperateBean deviceOperateBean = new DeviceOperateBean(deviceBean, groupId);
        if (deviceOperateBean.hasSwitch()) {
            WidgetItemBean widgetItemBean = new WidgetItemBean();
            // Group items show the group name, or an empty string if the group is no longer found.
            widgetItemBean.setName(groupId == -1 ? deviceBean.getName() : getGroupName(groupId));
            widgetItemBean.setIconUrl(deviceBean.getIconUrl());
            widgetItemBean.setSwitchOn(!deviceOperateBean.isDeviceClose());
            widgetItemBean.setDpOperateBean(deviceOperateBean.getSwitchDpOperateBean());
            widgetData.add(widgetItemBean);
            handled = true;
        }
        // 组添加的代理设备不过滤
        if (groupId == -1) {
            GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(deviceBean.getDevId());
            if (gwWrapperBean != null) {
                GwBean selectedGwBean = gwWrapperBean.getGwBean();
                StencilApp.EnvConfig env = AppInitializer.getEnvConfig();
                if (TextUtils.equals("v", selectedGwBean.getGwType())
                        || StencilApp.EnvConfig.ONLINE.equals(env)
                        || !"prod".equals(selectedGwBean.getRuntimeEnv())) {
                    return handled;
                }
            }
            handled = false;
        }
        return handled;
    }

    private static String getGroupName(long groupId) {
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        return groupBean != null ? groupBean.getName() : "";
    }

    /**
     * 隐藏悬浮窗
     *
     * @param context 上下文
     */
    public static void hideBigWindow(Context context) {
        // Hiding the panel also destroys every cached handle, so nothing can be published until
        // the panel is built again.
        if (bigView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigView);
            bigView = null;
            releaseDevices();
        }
    }

    /**
     * Refreshes the panel, while it shows, from the devices' and groups' current state; group
     * items have no listener of their own, so this keeps them current.
     */
    public static void updateWindow(Context context) {
        // Has no effect while the panel is hidden.
        if (bigView != null) {
            bigView.updateData(buildWidgetData());
        }
    }

    @Deprecated
    public static void hideSmallWindowLegacy(Context context) {
        if (smallView != null) {
        }
    }

    /**
     * 是否有悬浮窗(包括小悬浮窗和大悬浮窗)显示在屏幕上。
     *
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        return smallView != null || bigView != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context 上下文
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // The service is looked up once from the first context passed; later contexts are ignored.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

}
