/*
 * Supplies the AP variant to the shared device-config presenter. It reports the AP config type and
 * builds an ApDeviceStatusModel as its status model. When a config-type change to EZ arrives, it
 * asks the view to switch modes; any other new type is ignored.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;

public class ApConfigPresenter extends BaseDeviceConfigPresenter implements DevConfigChangeFragmentEvent {
    public ApConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.AP;
    }

    @Override
    IDeviceStatusModel createStatusModel(Context context) {
        return new ApDeviceStatusModel(context);
    }

    @Override
    void onConfigTypeChanged(TuyaConfigTypeEnum newType) {
        if (newType == TuyaConfigTypeEnum.EZ) {
            view.changeToOtherMode();
        }
    }
}
