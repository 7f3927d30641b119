/*
 * Device-list model whose only change is to supply ShowMoreDeviceModel as its data source, so
 * shown flags are kept per device.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

public class ShowMoreDevicePresenter extends DeviceListModel {

    public ShowMoreDevicePresenter(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected DeviceListDataSource createDataSource() {
        return new ShowMoreDeviceModel();
    }
}
