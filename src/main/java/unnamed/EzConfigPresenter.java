/*
 * Supplies the EZ variant to the shared device-config presenter, reporting the EZ type and
 * building an EzConfigInfo status model. Any config-type change request opens the BLE config page
 * for a result with request code 912, whatever type is passed. A page-close event exits the view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class EzConfigPresenter extends BaseDeviceConfigPresenter implements PageCloseEvent {

    public EzConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void openBleConfig() {
        Intent intent = new Intent(context,
                RouteManager.getInstance().getActivityClass("ble"));
        view.startActivityForResult(intent, 912, 0, false);
    }

    @Override
    TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.EZ;
    }

    @Override
    IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigInfo(context);
    }

    /**
     * Takes no action; type changes for this variant go through onChangeConfigType instead.
     */
    @Override
    void onConfigTypeChanged(TuyaConfigTypeEnum configType) {
    }

    @Override
    public void onChangeConfigType(TuyaConfigTypeEnum configType) {
        openBleConfig();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        view.exit();
    }
}
