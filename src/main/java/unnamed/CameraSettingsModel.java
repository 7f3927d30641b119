/*
 * Backs a camera's settings screen. It holds the device name, UUID and product id, renames or
 * removes the device through the Tuya device API, and builds the settings menu from values that
 * subclasses supply through abstract getters. Results are posted to mHandler as message codes,
 * with arg1 set to 0 for success or 1 for failure.
 */
package unnamed;

import android.content.Context;
import android.text.Html;

import com.tuya.camera.model.ICameraSettingModel;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用摄像机设置
 */
public abstract class CameraSettingsModel extends BaseModel implements ICameraSettingModel {

    private String deviceName;
    protected String deviceUuid;

    protected String productId;
    private ITuyaDevice tuyaDevice;

    abstract String getSerialNumber();

    abstract String getFirmwareVersion();

    abstract String getMotionDetect();

    abstract boolean isRotated();

    public CameraSettingsModel(Context ctx, SafeHandler handler, String uuid,String pid,String devName) {
        super(ctx, handler);
        deviceUuid = uuid;
        deviceName = devName;
        tuyaDevice = new TuyaDevice(deviceUuid);
        productId = pid;
    }

    @Override
    public void onDestroy() {
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }
    }


    @Override
    public String getCameraName() {
        return deviceName;
    }

    @Override
    public void setAlias(final String newDevName) {
        tuyaDevice.renameDevice(newDevName, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                // Failure posts 2044 with arg 1 and the localized failure text followed by the
                // error message.
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2044, 1, mContext.getString(R.string.fail) + " " + s1));
            }

            @Override
            public void onSuccess() {
                // The cached name is updated only after the rename succeeds. It is updated before
                // 2031 is posted, and 2044 with arg 0 follows.
                deviceName = newDevName;
                mHandler.sendEmptyMessage(2031);
                mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2044, 0, mContext.getString(R.string.success)));
            }
        });
    }

    private String getUserName() {
        return TuyaUser.getUserInstance().getUser().getUsername();
    }

    @Override
    public List<MenuBean> getMenuItems() {
        List<MenuBean> menuBeanList = new ArrayList<>();
        // Rows in order: name, owner, serial number, rotate, motion detection, firmware version,
        // SD format. These arrays, contents, switchFlag and clickableFlag are all read at the same
        // index.
        int[] devResIds = new int[]{R.string.pps_device_name, R.string.pps_owner,
                R.string.pps_serial_number, R.string.pps_rotate, R.string.pps_movement,
                R.string.pps_check_device_version, R.string.pps_formate_sd};
        int[] iconTag = new int[]{R.drawable.op_device, R.drawable.op_me, R.drawable.op_key,
                R.drawable.op_mirror, R.drawable.op_monitor, R.drawable.op_check_update, R.drawable.op_format};
        // 设置页面菜单显示的内容
        String[] contents = {getCameraName(), getUserName(), getSerialNumber(), "",
                getMotionDetect(), getFirmwareVersion(), ""};
        // The loop runs over devResIds.length, so a new row needs an entry in every parallel array
        // or indexing fails.
        int[] switchFlag =  new int[]{0,0,0,1,0,0,0}; // 标示是否是switch,0 :false  1:ture
        int[] clickableFlag = new int[] {1,0,0,0,1,1,1}; // 标示列表项是否可点击,0:false  1 :true
        for (int i = 0; i < devResIds.length; i++) {
            MenuBean curMenu = new MenuBean();
            curMenu.setTitle(mContext.getString(devResIds[i]));
            curMenu.setIconResId(iconTag[i]);
            // The icon resource id also serves as the row's tag string.
            curMenu.setTag(String.valueOf(iconTag[i]));
            curMenu.setNeedShowRedDot(false);
            // Only the rotate row is a switch: mode 1 when isRotated is true, 2 otherwise. Every
            // other row shows its contents text, parsed as HTML, as the subtitle.
            if (switchFlag[i] == 1) {
                // 开关项：1 打开，2 关闭
                if (isRotated()) {
                    curMenu.setSwitchMode(1);
                }else {
                    curMenu.setSwitchMode(2);
                }
            }else {
                curMenu.setSubTitle(Html.fromHtml(contents[i]));
            }
            if (clickableFlag[i] == 1) {
                // The name, motion, version and format rows get a placeholder uri. The other rows
                // get none.
                curMenu.setUri("mock");
            }
            menuBeanList.add(curMenu);
        }
        return menuBeanList;
    }

    @Override
    public void removeDevice() {
        tuyaDevice.removeDevice(deviceControlCallback);
    }

    /**
     * Used by removeDevice. It posts 2055 with arg 1 and the error message on failure, and 2055
     * with arg 0 on success.
     */
    private IControlCallback deviceControlCallback = new IControlCallback() {
        @Override
        public void onError(String s, String s1) {
            mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(
                    2055, 1, s1));
        }

        @Override
        public void onSuccess() {
            mHandler.sendMessage(MessageFactory.createMessageWithArg(
                    2055, 0));
        }
    };
}
