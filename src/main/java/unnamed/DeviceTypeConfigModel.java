/*
 * Base for device status models. At construction it reads the saved device type config JSON from
 * preferences once and parses it into deviceTypeConfig for subclasses.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.syteno.stencil.bean.DeviceTypeConfigBean;

public abstract class DeviceTypeConfigModel extends BaseModel implements IDeviceStatusModel {
    protected DeviceTypeConfigBean deviceTypeConfig = null;

    public DeviceTypeConfigModel(Context context) {
        super(context);
        // An absent or empty preference leaves deviceTypeConfig null, and a later change to the
        // preference is not picked up by an existing instance.
        String content = UserPreferences.getStringOrDefault("device_type_config_json", "");
        if (!TextUtils.isEmpty(content))
            deviceTypeConfig = JSONObject.parseObject(content, DeviceTypeConfigBean.class);
    }

    @Override
    public void onDestroy() {

    }


}
