/*
 * Supplies the EZ-mode variant of the device type config texts. Each getter returns the
 * EZ-specific field of the inherited deviceTypeConfig bean, and getConfigBean returns the bean
 * itself.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

public class EzConfigInfo extends DeviceTypeConfigModel {
    public EzConfigInfo(Context ctx) {
        super(ctx);
    }

    @Override
    public String getAddBtText() {
        return deviceTypeConfig.getEzAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getEzTip();
    }

    @Override
    public String getHelpBtText() {
        return deviceTypeConfig.getEzHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getConfigBean() {
        // Returns the field itself, so a caller changing the bean changes what every getter here
        // returns.
        return deviceTypeConfig;
    }
}
