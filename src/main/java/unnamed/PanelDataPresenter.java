/*
 * Builds the initial device description handed to a React Native panel as nested Android Bundles,
 * and finishes the activity when a page-close event arrives. The constructor reads the virtual
 * flag, BLE address and group id from the activity's intent and registers on the SDK event bus.
 * buildDeviceInfo picks device and gateway records from either GwDeviceCache (virtual) or the SDK.
 * It converts the schema, DP values, UI config and panel config into Bundles through the private
 * builders, then wraps everything under "devInfo". onDestroy leaves the event bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import java.util.Map;

public class PanelDataPresenter extends BasePresenter implements PageCloseEvent {
    private final Context context;
    private String deviceId;
    private boolean isVirtual;
    private long groupId;
    private String bleAddress;

    public PanelDataPresenter(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        // The context must be an Activity; the casts in loadIntentExtras and onEvent fail
        // otherwise.
        loadIntentExtras();

        TuyaSdk.getEventBus().register(this);
    }

    private void loadIntentExtras() {
        isVirtual = ((Activity) context).getIntent().getBooleanExtra("isVDevice", false);
        bleAddress = ((Activity) context).getIntent().getStringExtra("ble_address");
        // -1 means no group, which is the value checked in buildDeviceInfo before looking up a
        // group name.
        groupId = ((Activity) context).getIntent().getLongExtra("extra_group_id", -1);
    }

    public Bundle buildDeviceInfo() {
        Bundle bundle = new Bundle();
        DevWrapperBean devWrapperBean;
        GwWrapperBean gwWrapperBean;
        // Virtual devices are looked up in GwDeviceCache, real ones in the SDK; both use deviceId
        // as the gateway and device id.
        if (isVirtual) {
            devWrapperBean = GwDeviceCache.getInstance().getDevBean(deviceId, deviceId);
            gwWrapperBean = GwDeviceCache.getInstance().getGwBean(deviceId);
        } else {
            devWrapperBean = TuyaSmartDevice.getInstance().getDev(deviceId, deviceId);
            gwWrapperBean = TuyaSmartDevice.getInstance().getGw(deviceId);
        }
        // If either record is missing, the result holds only networkType and isUniversalPanel.
        if (devWrapperBean != null && gwWrapperBean != null) {
            DevBean devInfo = devWrapperBean.getDevBean();

            Bundle schemaBundle = buildSchemaBundle(devWrapperBean.getSchemaMap());
            bundle.putBundle("schema", schemaBundle);
            // For ability 5 "isOnline" is the operator's isUpgradable result. DP values come from
            // the app-supplied map, with a fallback to the raw device DPs when that map is null.
            if (devInfo.getAbility() == 5) {
                FirmwareUpgradeHelper operator = StencilApp.context.getDeviceOperator(devInfo.getDevId(), 5, bleAddress);
                bundle.putBoolean("isOnline", operator.isUpgradable());
                Map<String, Object> dpsMap = StencilApp.context.getPanelInitDpsPanel(deviceId, devWrapperBean.getSchemaMap(), devWrapperBean.getDps());
                if (dpsMap == null) {
                    bundle.putBundle("dps", buildDpsBundle(devWrapperBean.getDps()));
                } else {
                    bundle.putBundle("dps", buildDpsBundle(dpsMap));
                }
            } else {
                // Otherwise the panel is online only when both the device and its gateway are
                // online.
                bundle.putBoolean("isOnline", devInfo.getIsOnline() && gwWrapperBean.isOnline());
                bundle.putBundle("dps", buildDpsBundle(devWrapperBean.getDps()));
            }
            bundle.putInt("ability", devInfo.getAbility());
            bundle.putString("icon", devInfo.getIcon());
            bundle.putString("devId", devInfo.getDevId());
            bundle.putString("gwId", gwWrapperBean.getGwId());
            bundle.putString("ui", devInfo.getUi());
            bundle.putString("verSw", devInfo.getVerSw());
            bundle.putBoolean("isShare", gwWrapperBean.getGwBean().getIsShare());
            Bundle uiConfigBundle = buildDpsBundle(devInfo.getUiConfig());
            bundle.putBundle("uiConfig", uiConfigBundle);
            bundle.putBoolean("isVDevice", isVirtual);
            // "uiId" is the part of the ui string before the first underscore, for example
            // "abc_1.0" gives "abc". A ui with no underscore is used whole.
            String[] splited = devInfo.getUi().split("_");
            bundle.putString("uiId", splited[0]);
            bundle.putString("bv", gwWrapperBean.getGwBean().getBv());
            bundle.putString("uiPhase", devInfo.getUiPhase());
            bundle.putString("productId", devInfo.getProductId());
            bundle.putBundle("panelConfig", buildPanelConfigBundle(devInfo.getPanelConfig()));
            // The gateway name is the default and is overwritten by the group name when a group id
            // was given and the group is found.
            bundle.putString("name", gwWrapperBean.getGwBean().getName());
            if (groupId != -1L) {
                GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
                if (groupBean != null) {
                    bundle.putString("name", groupBean.getName());
                }
            }
            DeviceBean dev = TuyaUser.getDeviceInstance().getDev(deviceId);
            if (dev != null) {
                bundle.putBoolean("isLocalOnline", dev.getIsLocalOnline());
            }
        }
        bundle.putString("networkType", DeviceNetworkUtil.getNetworkType(deviceId));
        // The flag is stored per device by appending deviceId to the preference key, defaulting to
        // false.
        boolean isUniversalPanel = UserPreferences.getBooleanOrDefault("tyrct_universal_panel" + deviceId, false);
        bundle.putBoolean("isUniversalPanel", isUniversalPanel);
        Bundle finalBundle = new Bundle();
        finalBundle.putBundle("devInfo", bundle);
        return finalBundle;
    }

    private Bundle buildSchemaBundle(Map<String, SchemaBean> schema) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, SchemaBean> entry : schema.entrySet()) {
            String dpIdStr = entry.getKey();
            SchemaBean schemaBean = entry.getValue();
            Bundle schemaItem = new Bundle();
            schemaItem.putString("id", schemaBean.getId());
            schemaItem.putString("code", schemaBean.getCode());
            schemaItem.putString("name", schemaBean.getName());
            schemaItem.putString("mode", schemaBean.getMode());
            schemaItem.putString("type", schemaBean.getType());
            schemaItem.putString("iconname", schemaBean.getIconname());
            schemaItem.putString("schemaType", schemaBean.getSchemaType());
            // "passive" is left out entirely when null, so the panel sees a missing key rather
            // than false.
            if (schemaBean.getPassive() != null) {
                schemaItem.putBoolean("passive", schemaBean.getPassive());
            }
            schemaItem.putString("property", schemaBean.getProperty());
            // Each schema entry becomes a nested Bundle keyed by its dp id string.
            bundle.putBundle(dpIdStr, schemaItem);
        }
        return bundle;
    }

    private Bundle buildDpsBundle(Map<String, Object> dps) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String dpId = entry.getKey();
            Object value = entry.getValue();
            // Nulls are skipped. Integers stay ints, and every other Number becomes a double (a
            // Long 5 becomes 5.0). Values that are not String, Number or Boolean, such as nested
            // maps or lists, are dropped.
            if (value == null) {
                continue;
            } else if (value instanceof String) {
                bundle.putString(dpId, (String) value);
            } else if (value instanceof Number) {
                if (value instanceof Integer) {
                    bundle.putInt(dpId, (int) value);
                } else {
                    Number number = (Number)value;
                    double temp = number.doubleValue();
                    bundle.putDouble(dpId, temp);
                }
            } else if (value instanceof Boolean) {
                bundle.putBoolean(dpId, (boolean) value);
            }
        }
        return bundle;
    }

    private Bundle buildPanelConfigBundle(Map<String, Object> panelConfig) {
        Bundle bundle = new Bundle();
        if (panelConfig == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : panelConfig.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            // Each panel config value is serialized with fastjson, so strings arrive JSON-quoted;
            // a null value becomes an empty string.
            String jsonString = obj == null ? "" : JSONObject.toJSONString(obj);
            bundle.putString(key, jsonString);
        }
        return bundle;
    }

    /**
     * Any page-close event on the bus finishes this activity.
     */
    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        ((Activity) context).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        TuyaSdk.getEventBus().unregister(this);
    }
}
