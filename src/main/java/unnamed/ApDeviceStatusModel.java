/*
 * Serves the Ap-prefixed add-button text, tip, help-button text, help link and tip icon from the
 * device type config that the parent class loads, and returns that whole config bean.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

public class ApDeviceStatusModel extends DeviceTypeConfigModel {

    public ApDeviceStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtText() {
        // Every getter reads deviceTypeConfig directly, and that field is null when no config JSON
        // was saved.
        return deviceTypeConfig.getApAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getApTip();
    }

    @Override
    public String getHelpBtText() {
        return deviceTypeConfig.getApHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getApHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getApTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getConfigBean() {
        return deviceTypeConfig;
    }
}
